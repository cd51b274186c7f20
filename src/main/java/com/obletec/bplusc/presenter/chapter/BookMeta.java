/*
 * Carries a book's catalog metadata as plain strings with no constructor, validation or derived
 * values, so each field is null until its setter runs. url, note, id, code, edition, series and
 * size can be set but have no getter in this class, while all other fields have both a getter and
 * a setter.
 */
package com.obletec.bplusc.presenter.chapter;

public final class BookMeta {
    private String  code;           // 书籍code
    private String  category;       // 分类信息
    private String  title;          // 书名
    private String  url;
    private String  note;
    private String  version;        // 版本号
    /**
     * id and code are separate fields; nothing here ties one to the other or checks either for
     * uniqueness.
     */
    private String  id;             // 内容id
    private String  rating;
    private String  cover;          // 封面
    private String  tags;           // 标签
    private String  summary;
    private String  publisher;      // 出版社
    private String  author;         // 作者名称
    private String  language;       // 语言
    /**
     * Stored exactly as given; no format or checksum check is made on the ISBN text.
     */
    private String  isbn;           // 书籍ISBN号
    /**
     * Price is text, so no numeric check happens when it is set.
     */
    private String  price;          // 价格
    /**
     * edition is distinct from version: setEdition fills only edition, and getVersion never
     * returns it.
     */
    private String  edition;        // 出版版本
    private String  series;         // 丛书名称
    private String  size;           // 文件大小
    private String  format;         // 内容格式
    /**
     * Kept as text, not a number, so callers must parse it themselves and may receive null or any
     * string the setter was given.
     */
    private String  pageCount;      // 页数
    
    public final String getAuthor() {
        return this.author;
    }
    
    public final void setAuthor(String author) {
        this.author = author;
    }
    
    public final String getPublisher() {
        return this.publisher;
    }
    
    public final void setPublisher(String publisher) {
        this.publisher = publisher;
    }
    
    public final String getIsbn() {
        return this.isbn;
    }
    
    public final void setEdition(String edition) {
        this.edition = edition;
    }
    
    public final String getLanguage() {
        return this.language;
    }
    
    public final void setIsbn(String isbn) {
        this.isbn = isbn;
    }
    
    public final String getPageCount() {
        return this.pageCount;
    }
    
    public final void setSeries(String series) {
        this.series = series;
    }
    
    public final String getPrice() {
        return this.price;
    }
    
    public final void setLanguage(String language) {
        this.language = language;
    }
    
    public final String getFormat() {
        return this.format;
    }
    
    public final void setSize(String size) {
        this.size = size;
    }
    
    public final String getCover() {
        return this.cover;
    }
    
    public final void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }
    
    /**
     * Returns whatever setTitle last stored, or null if it was never called; there is no fallback
     * to another field.
     */
    public final String getTitle() {
        return this.title;
    }
    
    public final void setPrice(String price) {
        this.price = price;
    }
    
    public final String getCategory() {
        return this.category;
    }
    
    public final void setFormat(String format) {
        this.format = format;
    }
    
    public final String getVersion() {
        return this.version;
    }
    
    public final void setId(String id) {
        this.id = id;
    }
    
    public final String getRating() {
        return this.rating;
    }
    
    public final void setCode(String code) {
        this.code = code;
    }
    
    public final String getTags() {
        return this.tags;
    }
    
    public final void setCover(String cover) {
        this.cover = cover;
    }
    
    public final String getSummary() {
        return this.summary;
    }
    
    public final void setTitle(String title) {
        this.title = title;
    }
    
    public final void setUrl(String url) {
        this.url = url;
    }
    
    public final void setCategory(String category) {
        this.category = category;
    }
    
    public final void setNote(String note) {
        this.note = note;
    }
    
    public final void setVersion(String version) {
        this.version = version;
    }
    
    public final void setRating(String rating) {
        this.rating = rating;
    }
    
    public final void setTags(String tags) {
        this.tags = tags;
    }
    
    public final void setSummary(String summary) {
        this.summary = summary;
    }
}
