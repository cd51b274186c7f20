package com.obletec.bplusc.database.model;

import java.util.ArrayList;

/**
 * A page of bookmarks (BookmarkItem), with the total the server reported.
 */
public class BookmarkList extends ArrayList<BookmarkItem> {

    private static final long serialVersionUID = 1L;

    public int totalCount;
    public String userId;
}
