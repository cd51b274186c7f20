/*
 * Names a group of DownloadItem entries kept in a raw list.
 */
package com.obletec.bplusc.presenter.chapter;

import java.util.ArrayList;

public final class ItemGroup2 {
    private String  name;
    private ArrayList items;
    
    public final String getName() {
        return this.name;
    }
    
    public final void setItems(ArrayList items) {
        this.items = items;
    }
    
    public final void setName(String name) {
        this.name = name;
    }
    
    /**
     * Ignores null and creates the list on first use, so getItems returns null until something is
     * added or setItems runs.
     */
    public final void addItem(DownloadItem item) {
        if (item != null) {
            if (this.items == null) {
                this.items = new ArrayList();
            }
            this.items.add(item);
        }
    }
    
    public final ArrayList getItems() {
        return this.items;
    }
}
