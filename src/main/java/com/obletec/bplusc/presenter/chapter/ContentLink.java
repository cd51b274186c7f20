package com.obletec.bplusc.presenter.chapter;

/**
 * Link record made of strings, stored as given with null accepted. code, url and channel have
 * setters but no getters, so they cannot be read back through this class.
 */
public final class ContentLink {
    private String  code;           // Code
    private String  name;           // 名称
    private String  url;            // URL
    private String  imageUrl;
    private String  tag;            // 标签
    private String  remark;
    private String  id;             // ID
    private String  date;
    private String  channel;
    private String  source;
    
    public final String getName() {
        return this.name;
    }
    
    public final void setName(String name2) {
        this.name = name2;
    }
    
    public final String getId() {
        return this.id;
    }
    
    public final void setId(String id2) {
        this.id = id2;
    }
    
    public final String getImageUrl() {
        return this.imageUrl;
    }
    
    public final void setUrl(String url2) {
        this.url = url2;
    }
    
    public final String getTag() {
        return this.tag;
    }
    
    public final void setImageUrl(String paramString) {
        this.imageUrl = paramString;
    }
    
    public final String getDate() {
        return this.date;
    }
    
    public final void setCode(String code2) {
        this.code = code2;
    }
    
    public final String getSource() {
        return this.source;
    }
    
    public final void setTag(String tag2) {
        this.tag = tag2;
    }
    
    public final String getRemark() {
        return this.remark;
    }
    
    public final void setChannel(String channel2) {
        this.channel = channel2;
    }
    
    public final void setDate(String date2) {
        this.date = date2;
    }
    
    public final void setSource(String paramString) {
        this.source = paramString;
    }
    
    public final void setRemark(String remark2) {
        this.remark = remark2;
    }
}
