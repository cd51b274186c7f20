package com.obletec.bplusc.presenter.chapter;

/**
 * Chapter reference with a readable id, name and URL. note can be set but has no getter.
 */
public final class ChapterRef {
    private String  id;
    private String  name;
    private String  url;
    private String  note;
    
    public final String getName() {
        return this.name;
    }
    
    public final void setName(String paramString) {
        this.name = paramString;
    }
    
    public final String getUrl() {
        return this.url;
    }
    
    public final void setUrl(String paramString) {
        this.url = paramString;
    }
    
    public final String getId() {
        return this.id;
    }
    
    public final void setId(String paramString) {
        this.id = paramString;
    }
    
    public final void setNote(String note2) {
        this.note = note2;
    }
}
