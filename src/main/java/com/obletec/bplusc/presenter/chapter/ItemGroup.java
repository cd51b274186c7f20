/*
 * Pairs a name with a raw list of items.
 */
package com.obletec.bplusc.presenter.chapter;

import java.util.ArrayList;

public final class ItemGroup {

    private String name;

    /**
     * Package-private, so classes in this package can assign it without calling setItems.
     */
    ArrayList items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public ArrayList getItems() {
        return items;
    }
}
