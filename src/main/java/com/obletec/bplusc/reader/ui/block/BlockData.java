/*
 * Collects three lists for a block: cover entries, titles and tags. Each add method ignores null
 * and creates its list on the first non-null value, so a getter returns null until something has
 * been added. The getters return the live lists rather than copies.
 */
package com.obletec.bplusc.reader.ui.block;

import java.util.ArrayList;

public final class BlockData
{
    /**
     * 封面集合
     */
    private ArrayList items;

    /**
     * 标题集合
     */
    private ArrayList titles;

    /**
     * 标签集合
     */
    private ArrayList tags;

    /**
     * Returns the internal list itself, or null if addItem has never received a non-null cover.
     */
    public final ArrayList getItems()
    {
        return items;
    }

    /**
     * A null cover is dropped without creating the list.
     */
    public final void addItem(CoverInfo cover)
    {
        if (null != cover)
        {
            if (null == this.items)
            {
                this.items = new ArrayList();
            }
            this.items.add(cover);
        }
    }

    /**
     * Same lazy creation and null handling as addItem, for titles.
     */
    public final void addTitle(String title)
    {
        if (null != title)
        {
            if (null == this.titles)
            {
                this.titles = new ArrayList();
            }
            titles.add(title);
        }
    }

    public final ArrayList getTitles()
    {
        return titles;
    }

    /**
     * Same lazy creation and null handling as addItem, for tags.
     */
    public final void addTag(String tag)
    {
        if (null != tag)
        {
            if (null == this.tags)
            {
                this.tags = new ArrayList();
            }
            tags.add(tag);
        }
    }

    public final ArrayList getTags()
    {
        return tags;
    }
}
