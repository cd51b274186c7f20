/*
 * Holds one book's descriptive fields, paging counters and a raw item list as a mutable bean with
 * get and set pairs, and several of its fields are also public. It can be serialized and cloned.
 * Because clone delegates to Object.clone, a copy shares its items list and strings with its
 * source. No method reads one field to compute another, so calls may come in any order, and every
 * reference field stays null until it is set.
 */
package com.obletec.bplusc.presenter.chapter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing an instance also writes the items list, so every element placed in it must itself be
 * serializable, or writing fails with NotSerializableException.
 */
public final class BookDetailInfo implements Serializable, Cloneable {
    private String  code;           // Code
    private String  name;           // 名称
    /**
     * url, title and level are public and have no accessors, so callers read and write these
     * fields directly.
     */
    public  String  url;            // URL
    private boolean enabled;        // 可用性
    /**
     * Raw list with no element type. setItems stores the caller's reference without copying, so
     * later changes made by the caller show through getItems.
     */
    private ArrayList items;
    private String  version;        // 版本
    private String  cover;          // 封面
    private String  note;
    private String  summary;        // 摘要
    private String  tags;           // 标签
    private String  category;       // 分类
    public  String  title;          // 标题
    private String  description;    // 描述
    private String  author;         // 作者
    private String  language;       // 语言
    private String  publisher;      // 出版社
    private String  size;           // 大小
    private String  isbn;           // ISBN
    private String  format;         // 格式
    private String  pages;          // 页数
    private String  price;          // 价格
    private String  source;         // 来源
    private String  rating;         // 评分
    private String  extra;
    /**
     * Reached only through getCount and setCount; no accessor carries the field's own name.
     */
    private int     amount = 0;
    private int     offset;         // 偏移
    private int     limit;          // 界限
    private int     total;          // 总计
    public  int     level;          // 级别
    /**
     * rank and order are public and also have accessor pairs, so a direct write and a setter call
     * change the same value; both start at 0.
     */
    public  int     rank = 0;       // 排名
    public  int     order = 0;      // 顺序
    /**
     * Sets offset, limit and total to zero, the same values Java gives int fields by default, so a
     * new instance reports 0 for all three until their setters run.
     */
    public BookDetailInfo() {
        this.offset = 0;
        this.limit = 0;
        this.total = 0;
    };
    
    public final String getName() {
        return this.name;
    }
    
    public final void setCount(int count) {
        this.amount = count;
    }
    
    public final void setName(String name) {
        this.name = name;
    }
    
    public final void setItems(ArrayList items) {
        this.items = items;
    }
    
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    public final String getAuthor() {
        return this.author;
    }
    
    public final void setAuthor(String author) {
        this.author = author;
    }
    
    public final void setOffset(int offset) {
        this.offset = offset;
    }
    
    public final String getPublisher() {
        return this.publisher;
    }
    
    public final void setPublisher(String publisher) {
        this.publisher = publisher;
    }
    
    public final void setLimit(int limit) {
        this.limit = limit;
    }
    
    public final String getIsbn() {
        return this.isbn;
    }
    
    public final void setIsbn(String isbn) {
        this.isbn = isbn;
    }
    
    public final void setTotal(int total) {
        this.total = total;
    }
    
    public final String getLanguage() {
        return this.language;
    }
    
    public final void setLanguage(String language) {
        this.language = language;
    }
    
    public final void setOrder(int order) {
        this.order = order;
    }
    
    public final String getCover() {
        return this.cover;
    }
    
    public final void setCover(String cover) {
        this.cover = cover;
    }
    
    public final void setRank(int rank) {
        this.rank = rank;
    }
    
    public final String getSummary() {
        return this.summary;
    }
    
    public final void setSummary(String summary) {
        this.summary = summary;
    }
    
    public final String getTags() {
        return this.tags;
    }
    
    public final void setTags(String tags) {
        this.tags = tags;
    }
    
    public final String getFormat() {
        return this.format;
    }
    
    public final void setPrice(String price) {
        this.price = price;
    }
    
    public final String getSize() {
        return this.size;
    }
    
    public final void setRating(String rating) {
        this.rating = rating;
    }
    
    public final String getPages() {
        return this.pages;
    }
    
    public final void setVersion(String version) {
        this.version = version;
    }
    
    public final ArrayList getItems() {
        return this.items;
    }
    
    public final void setFormat(String format) {
        this.format = format;
    }
    
    public final String getPrice() {
        return this.price;
    }
    
    public final void setSize(String size) {
        this.size = size;
    }
    
    public final String getRating() {
        return this.rating;
    }
    
    public final void setPages(String pages) {
        this.pages = pages;
    }
    
    public final String getVersion() {
        return this.version;
    }
    
    public final void setNote(String note) {
        this.note = note;
    }
    
    public final String getNote() {
        return this.note;
    }
    
    public final void setCode(String code) {
        this.code = code;
    }
    
    public final int getCount() {
        return this.amount;
    }
    
    /**
     * Writes description, which getDesc reads; the accessor name differs from the field name.
     */
    public final void setDesc(String description) {
        this.description = description;
    }
    
    public final int getOffset() {
        return this.offset;
    }
    
    public final void setCategory(String category) {
        this.category = category;
    }
    
    public final int getLimit() {
        return this.limit;
    }
    
    public final void setSource(String source) {
        this.source = source;
    }
    
    public final int getTotal() {
        return this.total;
    }
    
    public final void setExtra(String extra) {
        this.extra = extra;
    }
    
    public final String getCode() {
        return this.code;
    }
    
    public final String getDesc() {
        return this.description;
    }
    
    public final String getCategory() {
        return this.category;
    }
    
    public final String getSource() {
        return this.source;
    }
    
    public final int getOrder() {
        return this.order;
    }
    
    public final int getRank() {
        return this.rank;
    }

    /**
     * Makes a shallow copy through Object.clone: primitive fields are duplicated, while items and
     * every String are shared, so adding to the copy's items list also changes the original's.
     * Because the class implements Cloneable, Object.clone does not throw here even though the
     * signature declares it, and callers must cast the Object result back to this type.
     */
    public final Object clone()
            throws CloneNotSupportedException
    {
        return super.clone();
    }
}
