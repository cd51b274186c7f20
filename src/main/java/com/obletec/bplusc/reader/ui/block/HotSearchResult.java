/*
 * Holds one parsed hot-search answer in three lists that only grow. The getters hand out the lists
 * themselves, so a caller that changes one changes the result.
 */
package com.obletec.bplusc.reader.ui.block;

import java.util.ArrayList;

/**
 * The hot-search answer: top contents, hot titles and hot authors (tags).
 */
public final class HotSearchResult {

    /**
     * HotSearchItem entries, in the order addItem received them.
     */
    private final ArrayList items = new ArrayList();

    private final ArrayList titles = new ArrayList();

    private final ArrayList tags = new ArrayList();

    public final void addItem(HotSearchItem item) {
        items.add(item);
    }

    public final void addTitle(String title) {
        titles.add(title);
    }

    public final void addTag(String tag) {
        tags.add(tag);
    }

    public final ArrayList getItems() {
        return items;
    }

    public final ArrayList getTitles() {
        return titles;
    }

    public final ArrayList getTags() {
        return tags;
    }
}
