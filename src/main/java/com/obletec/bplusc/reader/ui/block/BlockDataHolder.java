/*
 * Holds a title, subtitle and item list; clear() empties the list before dropping it and nulls
 * both strings.
 */
package com.obletec.bplusc.reader.ui.block;

import java.util.ArrayList;

public final class BlockDataHolder {
    private String title;
    private String subtitle;
    private ArrayList items;

    public final void clear() {
        this.title = null;
        this.subtitle = null;
        if (this.items != null) {
            this.items.clear();
        }
        this.items = null;
    }
}
