/*
 * Builds the body by hand from the serialized "bookmarkList" instead of through buildBody: each
 * item becomes one Bookmark element inside BookmarkList, and wrapBody then turns that text into
 * the request body.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.database.model.BookmarkItem;

import java.util.List;

/**
 * batchAddSystemBookmark : uploads the reading positions of the downloaded books. The BookmarkItem
 * list under "bookmarkList" is sent as BookmarkList.Bookmark {contentId, chapterId, position}.
 */
public class batchAddSystemBookmark extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        StringBuilder inner = new StringBuilder("<BookmarkList>");
        // When "bookmarkList" is absent, the loop is skipped and the body holds only an empty
        // BookmarkList element.
        List bookmarks = (List) params.getSerializable("bookmarkList");
        if (bookmarks != null) {
            for (Object entry : bookmarks) {
                BookmarkItem item = (BookmarkItem) entry;
                inner.append("<Bookmark>");
                inner.append(element("contentId", item.contentId));
                // chapterId and position come from the item's mark, while contentId comes from the
                // item itself, so every item needs a non-null mark.
                inner.append(element("chapterId", item.mark.chapterId));
                inner.append(element("position", item.mark.position));
                inner.append("</Bookmark>");
            }
        }
        inner.append("</BookmarkList>");
        xmlParam = wrapBody(inner.toString());
    }
}
