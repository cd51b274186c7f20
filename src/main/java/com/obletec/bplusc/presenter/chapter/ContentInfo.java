/*
 * Holds one content item's metadata, file details, versions, chapter links, lists and flags as a
 * mutable bean, with most methods reading or writing a single field. Several accessors share
 * storage: getCategory and setCategory use categ, getPlayInfo returns the same prices list as
 * getPrices, getRawDuration and getFileSize both read fileSize, getDuration and getExpireTime both
 * read expireTime, and isStreaming and isFree both read free. A setter on any of these fields
 * therefore changes what its alias returns as well.
 */
package com.obletec.bplusc.presenter.chapter;

import java.util.ArrayList;

public final class ContentInfo {
    private String  description;    // 描述
    private String  summary;
    private String  publisher;      // 出版社
    private String  authorName;     // 作者名称
    private String  language;       // 语言
    private String  bookName;       // 书名
    private String  coverUrl;
    public String   imageUrl;
    private String  name;
    private String  alias;
    private String  channel;
    public String   shareUrl;
    private String  sourceUrl;
    /**
     * Starts at -1, so getIndex returns -1, not 0, until setIndex runs.
     */
    private int     index = -1;
    /**
     * wordCount, chapterCount and pageCount are public with no accessors, so they are read and
     * written directly and start at 0.
     */
    public int      wordCount;      // 字数
    /**
     * A long, so sizes above Integer.MAX_VALUE fit. setFileSize is its only writer, and both
     * getFileSize and getRawDuration read it.
     */
    private long    fileSize;       // 文件大小
    
    private int     type;
    public int      chapterCount;   // 章节数
    private String  filePath;
    private String  content;
    public int      pageCount;      // 页数
    private String  categ;
    private String  tags;
    private String  versionCode;
    /**
     * Defaults to the string "1"; getKind returns that until setKind replaces it, possibly with
     * null.
     */
    private String  kind            = "1";
    private boolean free;
    private boolean locked;
    private String  md5;
    private String  deviceModel;
    private String  token;
    private String  createTime;
    private String  updateTime;
    private String  fileName;
    private String  versionName;
    private String  note;
    private ArrayList items;
    private ArrayList prices;
    private long    expireTime;
    /**
     * Only markFinished writes this, always to true, and no method here reads or clears it, so
     * once set it stays set for the object's life.
     */
    private boolean finished;
    private String  nextChapterId;
    private String  prevChapterId;
    private String  chapterNum;
    private String  bigLogo;
    
    /**
     * Stays null until setChildList runs, so callers of getChildList must handle null. The list
     * passed in is stored by reference.
     */
    private ArrayList childList = null;
    
    public final String getCategory() {
        return this.categ;
    }
    
    public final String getSummary() {
        return this.summary;
    }
    
    public final void markFinished() {
        this.finished = true;
    }
    
    public final String getLanguage() {
        return this.language;
    }
    
    public final String getTags() {
        return this.tags;
    }
    
    public final ArrayList getChildList() {
        return this.childList;
    }
    
    public final String getSourceUrl() {
        return this.sourceUrl;
    }
    
    public final int getIndex() {
        return this.index;
    }
    
    public final String getContent() {
        return this.content;
    }
    
    /**
     * Stores the reference as given, with no copy, like setChildList.
     */
    public final void setItems(ArrayList items) {
        this.items = items;
    }
    
    public final void setContent(String content) {
        this.content = content;
    }
    
    public final void setLocked(boolean locked) {
        this.locked = locked;
    }
    
    public final void setType(int type) {
        this.type = type;
    }
    
    public final void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
    
    /**
     * Returns the internal list itself, so changes made through it alter this object; it is null
     * until setPrices runs.
     */
    public final ArrayList getPrices() {
        return this.prices;
    }
    
    /**
     * Copies the given collection into a new ArrayList, so later changes to the caller's list do
     * not reach this object. A null argument throws NullPointerException from the ArrayList
     * constructor. The copy is shallow, so the elements themselves are shared.
     */
    public final void setPrices(ArrayList prices) {
        this.prices = new ArrayList(prices);
    }
    
    public final void setName(String name) {
        this.name = name;
    }
    
    public final void setFree(boolean free) {
        this.free = free;
    }
    
    public final void setIndex(int index) {
        this.index = index;
    }
    
    public final void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
    
    public final String getName() {
        return this.name;
    }
    
    /**
     * Unlike setPrices, stores the caller's list without copying.
     */
    public final void setChildList(ArrayList childList) {
        this.childList = childList;
    }
    
    public final void setAlias(String alias) {
        this.alias = alias;
    }
    
    public final String getAlias() {
        return this.alias;
    }
    
    public final void setDescription(String description) {
        this.description = description;
    }
    
    public final String getFileName() {
        return this.fileName;
    }
    
    public final void setChannel(String channel) {
        this.channel = channel;
    }
    
    public final String getFilePath() {
        return this.filePath;
    }
    
    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }
    
    public final String getMd5() {
        return this.md5;
    }
    
    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    
    public final String getCreateTime() {
        return this.createTime;
    }
    
    public final void setMd5(String md5) {
        this.md5 = md5;
    }
    
    public final String getUpdateTime() {
        return this.updateTime;
    }
    
    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    
    public final String getVersionName() {
        return this.versionName;
    }
    
    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
    
    public final String getVersionCode() {
        return this.versionCode;
    }
    
    public final void setVersionName(String versionName) {
        this.versionName = versionName;
    }
    
    public final String getDeviceModel() {
        return this.deviceModel;
    }
    
    public final void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
    
    public final String getKind() {
        return this.kind;
    }
    
    public final void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
    
    public final String getChannel() {
        return this.channel;
    }
    
    public final void setKind(String kind) {
        this.kind = kind;
    }
    
    public final String getDescription() {
        return this.description;
    }
    
    /**
     * Stored as plain text and returned unchanged by getToken; nothing here masks or clears it.
     */
    public final void setToken(String token) {
        this.token = token;
    }
    
    public final boolean isLocked() {
        return this.locked;
    }
    
    public final void setNote(String note) {
        this.note = note;
    }
    
    public final String getToken() {
        return this.token;
    }
    
    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
    
    public final String getNote() {
        return this.note;
    }
    
    public final void setAuthorName(String authorName) {
        this.authorName = authorName;
    }
    
    public final boolean isFree() {
        return this.free;
    }
    
    public final void setBookName(String bookName) {
        this.bookName = bookName;
    }
    
    public final long getExpireTime() {
        return this.expireTime;
    }
    
    public final void setPublisher(String publisher) {
        this.publisher = publisher;
    }
    
    public final long getFileSize() {
        return this.fileSize;
    }
    
    /**
     * Writes categ, which getCategory also reads; the accessor names differ from the field name.
     */
    public final void setCategory(String category) {
        this.categ = category;
    }
    
    public final int getType() {
        return this.type;
    }
    
    public final void setSummary(String summary) {
        this.summary = summary;
    }
    
    public final String getCoverUrl() {
        return this.coverUrl;
    }
    
    public final void setLanguage(String language) {
        this.language = language;
    }
    
    public final String getAuthorName() {
        return this.authorName;
    }
    
    public final void setTags(String tags) {
        this.tags = tags;
    }
    
    public final String getBookName() {
        return this.bookName;
    }
    
    public final void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }
    
    public final String getPublisher() {
        return this.publisher;
    }
    public final String getNextChapterId() {
        return this.nextChapterId;
    }
    
    public final void setNextChapterId(String nextChapterId) {
        this.nextChapterId = nextChapterId;
    }
    
    public final String getPrevChapterId() {
        return this.prevChapterId;
    }
    
    public final void setPrevChapterId(String prevChapterId) {
        this.prevChapterId = prevChapterId;
    }
    
    public final String getChapterNum() {
        return this.chapterNum;
    }
    
    public final void setChapterNum(String chapterNum) {
        this.chapterNum = chapterNum;
    }
    
    public final String getBigLogo() {
        return this.bigLogo;
    }
    
    public final void setBigLogo(String bigLogo) {
        this.bigLogo = bigLogo;
    }
    
    /**
     * The chapter's audio streams, as the parser keeps them in prices.
     */
    public final ArrayList getPlayInfo() {
        // Returns the very list getPrices returns, so the two always agree, and it is null until
        // setPrices runs.
        return this.prices;
    }
    
    /**
     * The total length kept in fileSize, before division by the player's ratio.
     */
    public final long getRawDuration() {
        // Gives the same value as getFileSize; setFileSize is the only writer.
        return this.fileSize;
    }
    
    /**
     * The local player's duration, which the engine stores in expireTime.
     */
    public final long getDuration() {
        // Gives the same value as getExpireTime; setExpireTime is the only writer.
        return this.expireTime;
    }
    
    /**
     * Streamed playback is marked by the free flag, the same one the engine picks its player by.
     */
    public final boolean isStreaming() {
        // Reads the same flag as isFree, so setFree changes both answers at once.
        return this.free;
    }
}
