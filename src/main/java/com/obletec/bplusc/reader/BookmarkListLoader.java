/*
 * Fetches the user's bookmarked content IDs page by page. The constructor sends the first request
 * through a UserBookmarkPresenter whose replies reach BookmarkResponseHandler. That handler calls
 * parseBookmarks, appends the IDs to bookmarks, and then either calls requestBookmarks for the
 * rest or passes the list to the callback. bookmarks, totalCount and loadedCount are
 * package-private because the handler reads and updates them between requests.
 */
package com.obletec.bplusc.reader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.obletec.bplusc.presenter.UserBookmarkPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;

import java.util.ArrayList;
import java.util.List;

public final class BookmarkListLoader {
    private Context context;
    BookmarkCallback callback;
    /**
     * Created by the response handler on the first successful reply and null until then, so the
     * callback can receive null.
     */
    List bookmarks;
    int totalCount = 0;
    private UserBookmarkPresenter bookmarkPresenter;
    int loadedCount = 0;
    
    /**
     * Field initializers run before the constructor body, so this handler already exists when the
     * constructor sends its first request.
     */
    private Handler responseHandler = new BookmarkResponseHandler(this);

    public BookmarkListLoader(Context context, BookmarkCallback callback) {
        this.context = context;
        this.callback = callback;
        this.loadedCount = 0;
        // The first request starts at offset 0 (the server's start 1) and asks for 30 items. The
        // response's total count decides whether more requests follow.
        requestBookmarks(0, 30);
    }
    
    final List parseBookmarks(ResponseDocument doc) {
        List list = null;
        ArrayList contentIds = null;
        if (doc != null) {
            if (contentIds == null) {
                contentIds = new ArrayList();
            }
            ArrayList totalCountNodes = doc.getNodes("Response.GetUserBookmarkRsp.totalRecordCount");
            if (totalCountNodes != null && totalCountNodes.size() > 0) {
                // Overwritten on every parsed page; text that is not a number makes parseInt
                // throw.
                this.totalCount = Integer.parseInt(((ResponseNode) totalCountNodes.get(0)).getText());
            }
            ArrayList contentInfoNodes = doc.getNodes("Response.GetUserBookmarkRsp.ContentInfoList.ContentInfo");
            if (contentInfoNodes != null && contentInfoNodes.size() > 0) {
                int size = contentInfoNodes.size();
                for (int i = 0; i < size; i++) {
                    ResponseNode contentInfo = (ResponseNode) contentInfoNodes.get(i);
                    // Entries with no contentID child are skipped, so a page can add fewer IDs
                    // than it lists.
                    if (contentInfo.getChildren("contentID") != null) {
                        contentIds.add(contentInfo.getChildren("contentID").get(0).getText());
                    }
                }
            }
            list = contentIds;
        }
        return list;
    }
    
    final void requestBookmarks(int start, int count) {
        this.bookmarkPresenter = new UserBookmarkPresenter(this.context, this.responseHandler);
        Bundle bundle = new Bundle();
        // Example: a follow-up request after 30 loaded items passes start 30 and sends 31.
        bundle.putInt("start", start + 1);
        bundle.putInt("count", count);
        bundle.putInt("markType", 3);
        this.bookmarkPresenter.sendRequest(bundle);
    }
}
