package com.obletec.bplusc.database.model;

import java.io.Serializable;

/**
 * One row of the systembookmark table: where the user stopped reading a content.
 */
public class BookmarkEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    public String contentId;
    public String contentName;
    public String contentType;
    public String bigLogo;
    public String smallLogo;
    public String bookmarkId;
    public String chapterId;
    public String chapterName;
    /** The position inside the chapter. */
    public int position;
    /** update_order, as "yyyy/MM/dd HH:mm:ss" text. */
    public String updateOrder;
    public int addToBookshelf;
    public int isUpdate;
    public String readProgress;
    public int pageIndex;
}
