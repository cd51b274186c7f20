package com.obletec.bplusc.database.model;

import java.io.Serializable;

/**
 * A content on the bookshelf, with the bookmark saved for it.
 */
public class BookmarkItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String contentId;
    public String contentName;
    public int contentType;
    public String bigLogo;
    public String smallLogo;
    /** The bookmark: chapter, position and time. */
    public BookmarkEntry mark = new BookmarkEntry();
    public int addToBookshelf;
    public int isUpdate;
    public String readProgress;

    public String author;
    public String extra;
    public String price;
    public String bookmarkText;
    /** The cover image: a local file when one is cached, the url otherwise. */
    public String imagePath;
}
