/*
 * Applies the parsed server bookmarks to the database on a worker thread, choosing the work by the
 * manager's sort type as read at run time. Type 1 only updates the update flags. Type 2 replaces
 * all bookmarks, then walks the bookshelf list and asks for each cover image, with download
 * replies going to the manager's handler. Each of these two paths ends with a success broadcast
 * carrying its type; any other type does nothing and sends no broadcast.
 */
package com.obletec.bplusc.bookshelf;

import android.os.Bundle;

import com.obletec.bplusc.database.BookmarkDatabase;
import com.obletec.bplusc.database.model.BookmarkItem;
import com.obletec.bplusc.database.model.BookmarkList;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.util.StringUtils;

import java.util.List;

final class BookmarkSyncThread extends Thread {
    final BookmarkSyncManager owner;

    @Override
    public final void run() {
        switch (owner.sortType) {
        case 1:
            database.updateUpdateFlags(bookmarks);
            owner.sendUpdateBroadcast(true, 1);
            break;
        case 2:
            // The bookshelf list is read back after the replace, so image requests cover what the
            // database now holds.
            database.replaceAll(bookmarks);
            /* 遍历数据库，并更新缓存图 */
            BookmarkDatabase instance = BookmarkDatabase
                .getInstance(owner.context);
            BookmarkList localBookmarks = instance.getBookshelfBookmarks();
            // A null list counts as empty: the loop and the downloads are skipped, but the success
            // broadcast still goes out.
            final int size = localBookmarks == null ? 0 : localBookmarks.size();
            if (localBookmarks != null && size > 0) {
                for (int i = 0; i < size; i++) {
                    BookmarkItem item = localBookmarks.get(i);
                    String url = null;
                    // bigLogo is preferred and smallLogo is the fallback. Items with neither
                    // are skipped.
                    if (!StringUtils.isEmpty(item.bigLogo)) {
                        url = item.bigLogo;
                    }
                    else if (!StringUtils.isEmpty(item.smallLogo)) {                                
                        url = item.smallLogo;
                    }
                    if (!StringUtils.isEmpty(url)) {
                        // Passing owner.handler delivers download replies to SyncHandler, which
                        // broadcasts an image refresh when a download finishes.
                        DownloadContentPresenter presenter = 
                            new DownloadContentPresenter(
                                owner.context, 
                                owner.handler, 
                                DownloadAction.DOWNLOAD_IMAGE_HTTP);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        presenter.sendRequest(bundle);
                    }
                }
            }
            // Sent once every image request has been issued.
            owner.sendUpdateBroadcast(true, 2);
            break;
        default:
            break;
        }
        
        super.run();
    }

        BookmarkSyncThread(BookmarkSyncManager owner, BookmarkDatabase database, List bookmarks)
        {
                super();
                this.owner = owner;
                this.database = database;
                this.bookmarks = bookmarks;
        }
    
    /**
     * Both the database and the list are fixed at construction by
     * BookmarkSyncManager.syncBookmarks.
     */
    private final BookmarkDatabase database;
    private final List bookmarks;
}
