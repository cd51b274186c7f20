/*
 * Holds one book's catalogue record as string fields with getters and setters, and can be copied
 * through clone. The chapter count and word count are strings too, so callers must parse them
 * before doing arithmetic.
 */
package com.obletec.bplusc.presenter.chapter;

public final class BookRecord implements Cloneable
{
    /**
     * The identifier is kept as a string, so leading zeros or letters survive unchanged.
     */
    private String bookId;

    private String title;

    private String author;

    private String coverUrl;

    private String intro;

    private String category;

    private String publisher;

    private String publishDate;

    private String isbn;

    private String status;

    private String updateTime;

    private String lastChapter;

    /**
     * Text, not a number; an unset value is null rather than 0.
     */
    private String chapterCount;

    /**
     * Also text; null until setWordCount is called.
     */
    private String wordCount;

    private String format;

    public String getBookId()
    {
        return bookId;
    }

    public void setBookId(String bookId)
    {
        this.bookId = bookId;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getAuthor()
    {
        return author;
    }

    public void setAuthor(String author)
    {
        this.author = author;
    }

    public String getCoverUrl()
    {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl)
    {
        this.coverUrl = coverUrl;
    }

    public String getIntro()
    {
        return intro;
    }

    public void setIntro(String intro)
    {
        this.intro = intro;
    }

    public String getCategory()
    {
        return category;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public String getPublisher()
    {
        return publisher;
    }

    public void setPublisher(String publisher)
    {
        this.publisher = publisher;
    }

    public String getPublishDate()
    {
        return publishDate;
    }

    public void setPublishDate(String publishDate)
    {
        this.publishDate = publishDate;
    }

    public String getIsbn()
    {
        return isbn;
    }

    public void setIsbn(String isbn)
    {
        this.isbn = isbn;
    }

    /**
     * super.clone makes a shallow field-by-field copy, and because every field is an immutable
     * String the copy behaves independently of the original. Implementing Cloneable means
     * Object.clone does not throw here, though callers must still handle the declared exception.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    public String getStatus()
    {
        return status;
    }

    public void setLastChapter(String lastChapter)
    {
        this.lastChapter = lastChapter;
    }

    public String getUpdateTime()
    {
        return updateTime;
    }

    public void setWordCount(String wordCount)
    {
        this.wordCount = wordCount;
    }

    public String getLastChapter()
    {
        return lastChapter;
    }

    public void setFormat(String format)
    {
        this.format = format;
    }

    public String getChapterCount()
    {
        return chapterCount;
    }

    public String getWordCount()
    {
        return wordCount;
    }

    public String getFormat()
    {
        return format;
    }

}
