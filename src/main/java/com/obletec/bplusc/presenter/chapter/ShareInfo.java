/*
 * Stores a shared file's metadata and links as plain strings with no logic, each null until its
 * setter runs. id, fileName, code and date have setters only, while all the other fields have both
 * a getter and a setter.
 */
package com.obletec.bplusc.presenter.chapter;

public final class ShareInfo {
    private String  id;
    private String  fileName;
    /**
     * Size is text, so no unit or number format is enforced.
     */
    private String  size;           // 文件大小
    private String  tag;            // 标签
    /**
     * Stored and returned as given; nothing here computes the hash or checks it against any file.
     */
    private String  hash;           // 哈希
    /**
     * Date is text with only a setter, so its format is whatever the caller passes.
     */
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
    
    public final void setId(String id) {
        this.id = id;
    }
    
    public final String getImageUrl() {
        return this.imageUrl;
    }
    
    public final void setCode(String code) {
        this.code = code;
    }
    
    public final String getSize() {
        return this.size;
    }
    
    public final void setUrl(String url) {
        this.url = url;
    }
    
    public final String getHash() {
        return this.hash;
    }
    
    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    
    public final String getRemark() {
        return this.remark;
    }
    
    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }
    
    public final String getTag() {
        return this.tag;
    }
    
    public final void setSize(String size) {
        this.size = size;
    }
    
    public final String getChannel() {
        return this.channel;
    }
    
    public final void setHash(String hash) {
        this.hash = hash;
    }
    
    public final String getSource() {
        return this.source;
    }
    
    public final void setDate(String date) {
        this.date = date;
    }
    
    public final void setRemark(String remark) {
        this.remark = remark;
    }
    
    public final void setTag(String tag) {
        this.tag = tag;
    }
    
    public final void setChannel(String channel) {
        this.channel = channel;
    }
    
    public final void setSource(String source) {
        this.source = source;
    }
}
