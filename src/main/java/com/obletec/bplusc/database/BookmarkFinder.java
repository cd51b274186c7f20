package com.obletec.bplusc.database;

import android.content.Context;

import com.obletec.bplusc.database.model.BookmarkEntry;

/**
 * Looks up the bookmark saved for a content in the systembookmark table.
 */
public final class BookmarkFinder {

    private static BookmarkFinder sInstance = null;

    private final Context mContext;

    private BookmarkFinder(Context context) {
        mContext = context;
    }

    /**
     * The first call's context is kept for the life of the instance.
     */
    public static synchronized BookmarkFinder getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new BookmarkFinder(context);
        }
        return sInstance;
    }

    /**
     * Returns the bookmark of the content: a blank entry when none is saved, null when the
     * database is closed.
     * 
     * @param contentId 内容Id
     */
    public BookmarkEntry findEntry(String contentId) {
        return BookmarkDatabase.getInstance(mContext).getBookmark(contentId);
    }
}
