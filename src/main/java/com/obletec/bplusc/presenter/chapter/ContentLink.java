/*
 * Carries a link's code, name, url, image url, tag, remark, id, date, channel and source as
 * strings with no logic, each null until set. code, url and channel have setters but no getters
 * here, while all the other fields have both.
 */
package com.obletec.bplusc.presenter.chapter;

public final class ContentLink {
    private String  code;           // Code
    private String  name;           // 名称
    private String  url;            // URL
    private String  imageUrl;
    private String  tag;            // 标签
    private String  remark;
    /**
     * Kept apart from code; nothing here links the two or checks either one.
     */
    private String  id;             // ID
    /**
     * Date kept as free text; no parsing or format check happens when it is set.
     */
    private String  date;
    private String  channel;
    private String  source;
    
    public final String getName() {
        return this.name;
    }
    
    public final void setName(String name) {
        this.name = name;
    }
    
    public final String getId() {
        return this.id;
    }
    
    public final void setId(String id) {
        this.id = id;
    }
    
    public final String getImageUrl() {
        return this.imageUrl;
    }
    
    public final void setUrl(String url) {
        this.url = url;
    }
    
    public final String getTag() {
        return this.tag;
    }
    
    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    
    public final String getDate() {
        return this.date;
    }
    
    public final void setCode(String code) {
        this.code = code;
    }
    
    public final String getSource() {
        return this.source;
    }
    
    public final void setTag(String tag) {
        this.tag = tag;
    }
    
    public final String getRemark() {
        return this.remark;
    }
    
    public final void setChannel(String channel) {
        this.channel = channel;
    }
    
    public final void setDate(String date) {
        this.date = date;
    }
    
    public final void setSource(String source) {
        this.source = source;
    }
    
    public final void setRemark(String remark) {
        this.remark = remark;
    }
}
