/*
 * Plain holder for one book entry, carrying its metadata, chapter, price, cover and bookmark
 * fields. Equality and hashing use only chapterId, sourceName and author. Two entries that differ
 * in bookId or title but share those three values therefore count as equal, for example as keys in
 * a hash set or in list lookups.
 */
package com.obletec.bplusc.view;

public final class BookInfo
{
    // 书名
    public String bookName;
    // 版本
    public String version;
    // 作者2
    public String author2;
    // 扩展字段
    public String extraInfo;
    public String language;
    public String isbn;
    // 状态
    public int status;
    public String imageUrl;
    public String tagText;
    public String sourceName;
    public String sourceUrl;
    public String publisher;
    public String publishDate;
    public String category;
    // 描述
    public String description;
    public String ext1;
    public String ext2;
    public String ext3;
    public int size;
    // 作者
    public String author;
    // 书的ID
    public String bookId;
    // 章节名
    public String chapterName;
    // 章节ID
    public String chapterId;
    // 章节url
    public String chapterUrl;
    // 章节日期
    public String chapterDate;
    // 封面url
    public String coverUrl;
    // 价格
    public String price;
    // 最低价格
    public String minPrice;
    // 销售状态
    public String saleStatus;
    // 书签（最近阅读）: "contentId|bookmarkId"
    public String bookmarkId;
    public String bookmarkCode;
    public String bookmarkText;
    public String contentId;
    public String contentType;
    // 书签位置
    public String chapterNum;
    public String littleLogo;
    public String bigLogo;

    /**
     * Compares chapterId, then sourceName, then author, and returns false at the first difference.
     * A null field matches only a null field, so two entries with all three fields null are equal.
     */
    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Because the class is final, this check only rejects objects of other classes.
        if (getClass() != obj.getClass())
            return false;
        BookInfo other = (BookInfo) obj;
        if (chapterId == null) {
            if (other.chapterId != null)
                return false;
        } else if (!chapterId.equals(other.chapterId))
            return false;
        if (sourceName == null) {
            if (other.sourceName != null)
                return false;
        } else if (!sourceName.equals(other.sourceName))
            return false;
        
        if (author == null) {
            if (other.author != null)
                return false;
        } else if (!author.equals(other.author))
            return false;
        
        return true;
    }

    @Override
    public final int hashCode()
    {
        // Combines the same three fields as equals, with 0 for a null field, so equal objects get
        // equal hashes. When all three fields are null, the result is ((1·31)·31)·31 = 29791.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((chapterId == null) ? 0 : chapterId.hashCode());
        result = prime * result + ((sourceName == null) ? 0 : sourceName.hashCode());
        result = prime * result + ((author == null) ? 0 : author.hashCode());
        return result;
    }
}
