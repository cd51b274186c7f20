package com.obletec.bplusc.reader;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.presenter.xml.ResponseDocument;

import java.util.ArrayList;

final class BookmarkResponseHandler extends Handler {
    final BookmarkListLoader owner;

    BookmarkResponseHandler(final BookmarkListLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(final Message message) {
        BookmarkListLoader owner = this.owner;
        String status = message.arg1+"";
        int requestCode = message.what;
        try {
            // status is built from an int and so is never null. Only "0" counts as success.
            if (status != null && status.equals("0")) {
                if (owner.bookmarks == null) {
                    owner.bookmarks = new ArrayList();
                }
                // A null document makes parseBookmarks return null, so addAll throws. The catch
                // below then passes the bookmarks loaded so far to the callback.
                int previousCount = owner.bookmarks.size();
                owner.bookmarks.addAll(owner.parseBookmarks((ResponseDocument) message.obj));
                owner.loadedCount = owner.bookmarks.size();
                // keep requesting the remaining bookmarks until all are loaded or a page adds none
                if (owner.loadedCount < owner.totalCount && owner.loadedCount > previousCount) {
                    owner.requestBookmarks(owner.loadedCount, owner.totalCount - owner.loadedCount);
                } else if (owner.callback != null) {
                    owner.callback.onBookmarksLoaded(owner.bookmarks);
                }
            } else if (owner.callback != null) {
                owner.callback.onBookmarksLoaded(owner.bookmarks);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (owner.callback != null) {
                owner.callback.onBookmarksLoaded(owner.bookmarks);
            }
        }
    }
}
