/*
 * Carries a chapter's id, name and url with accessor pairs, plus a note that can be set but not
 * read back through this class.
 */
package com.obletec.bplusc.presenter.chapter;

public final class ChapterRef {
    private String  id;
    private String  name;
    private String  url;
    private String  note;
    
    public final String getName() {
        return this.name;
    }
    
    public final void setName(String name) {
        this.name = name;
    }
    
    public final String getUrl() {
        return this.url;
    }
    
    public final void setUrl(String url) {
        this.url = url;
    }
    
    public final String getId() {
        return this.id;
    }
    
    public final void setId(String id) {
        this.id = id;
    }
    
    public final void setNote(String note) {
        this.note = note;
    }
}
