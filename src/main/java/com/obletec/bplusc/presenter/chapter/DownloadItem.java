/*
 * Describes one selectable download entry with a name, code, url and count. Its selected flag
 * starts false, and select() can only turn it on.
 */
package com.obletec.bplusc.presenter.chapter;

public final class DownloadItem {
    private String  name;
    private String  code;
    private String  url;
    private int     count;
    private boolean selected;     // 是否被选中
    
    public final String getName() {
        return name;
    }
    
    public final void setCount(int count) {
        this.count = count;
    }
    
    public final void setName(String name) {
        this.name = name;
    }
    
    public final String getCode() {
        return this.code;
    }
    
    public final void setCode(String code) {
        this.code = code;
    }
    
    public final int getCount() {
        return this.count;
    }
    
    public final void setUrl(String url) {
        this.url = url;
    }
    
    public final String getUrl() {
        return this.url;
    }
    
    public final boolean isSelected() {
        return this.selected;
    }
    
    /**
     * No method sets selected back to false, so once an entry is selected it stays selected for
     * the object's life.
     */
    public final void select() {
        this.selected = true;
    }
}
