/*
 * Pairs a catalog entry's name, url, note and id with an item list that the constructor creates,
 * so getItems never returns null.
 */
package com.obletec.bplusc.presenter.chapter;

import java.util.ArrayList;

/**
 * Catalog entry that owns its item list.
 */
public final class CatalogItem {
    private String  name;
    private String  url;
    private String  note;
    private ArrayList items;          // 条目
    private String  id;
    
    public CatalogItem() {
        this.items = new ArrayList();
    }
    
    public final String getId() {
        return this.id;
    }
    
    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }
    
    public final String getUrl() {
        return this.url;
    }
    
    public final void setId(String id) {
        this.id = id;
    }
    
    public final String getNote() {
        return this.note;
    }
    
    public final void setUrl(String url) {
        this.url = url;
    }
    
    /**
     * Returns the live list, not a copy. Since there is no setter, callers add or remove entries
     * through this reference.
     */
    public final ArrayList getItems() {
        return this.items;
    }
    
    public final void setNote(String note) {
        this.note = note;
    }
}
