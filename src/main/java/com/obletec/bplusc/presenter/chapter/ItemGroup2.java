package com.obletec.bplusc.presenter.chapter;

import java.util.ArrayList;

public final class ItemGroup2 {
    private String  name;
    private ArrayList items;
    
    public final String getName() {
        return this.name;
    }
    
    /**
     * Keeps the caller's list, and later addItem calls append to it.
     */
    public final void setItems(ArrayList paramArrayList) {
        this.items = paramArrayList;
    }
    
    public final void setName(String paramString) {
        this.name = paramString;
    }
    
    /**
     * Null items are ignored. The list is created on the first real add, so getItems returns null
     * until then unless setItems was called.
     */
    public final void addItem(DownloadItem paramDownloadItem2) {
        if (paramDownloadItem2 != null) {
            if (this.items == null) {
                this.items = new ArrayList();
            }
            this.items.add(paramDownloadItem2);
        }
    }
    
    public final ArrayList getItems() {
        return this.items;
    }
}
