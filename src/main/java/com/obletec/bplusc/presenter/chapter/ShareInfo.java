package com.obletec.bplusc.presenter.chapter;

/**
 * Share record made of strings. id, fileName, date and code can only be set, because there are no
 * getters for them here.
 */
public final class ShareInfo {
    private String  id;
    private String  fileName;
    private String  size;           // 文件大小
    private String  tag;            // 标签
    /**
     * Hash and size are stored as given, and nothing here checks their format.
     */
    private String  hash;           // 哈希
    private String  date;
    private String  channel;
    private String  remark;
    private String  code;           // 书籍code
    private String  source;
    private String  url;
    private String  imageUrl;
    
    public final String getUrl() {
        return this.url;
    }
    
    public final void setId(String paramString) {
        this.id = paramString;
    }
    
    public final String getImageUrl() {
        return this.imageUrl;
    }
    
    public final void setCode(String paramString) {
        this.code = paramString;
    }
    
    public final String getSize() {
        return this.size;
    }
    
    public final void setUrl(String paramString) {
        this.url = paramString;
    }
    
    public final String getHash() {
        return this.hash;
    }
    
    public final void setImageUrl(String paramString) {
        this.imageUrl = paramString;
    }
    
    public final String getRemark() {
        return this.remark;
    }
    
    public final void setFileName(String paramString) {
        this.fileName = paramString;
    }
    
    public final String getTag() {
        return this.tag;
    }
    
    public final void setSize(String paramString) {
        this.size = paramString;
    }
    
    public final String getChannel() {
        return this.channel;
    }
    
    public final void setHash(String paramString) {
        this.hash = paramString;
    }
    
    public final String getSource() {
        return this.source;
    }
    
    public final void setDate(String paramString) {
        this.date = paramString;
    }
    
    public final void setRemark(String paramString) {
        this.remark = paramString;
    }
    
    public final void setTag(String tag2) {
        this.tag = tag2;
    }
    
    public final void setChannel(String paramString) {
        this.channel = paramString;
    }
    
    public final void setSource(String paramString) {
        this.source = paramString;
    }
}
