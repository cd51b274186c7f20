package com.obletec.bplusc.bookshelf;

import com.obletec.bplusc.database.BookmarkDatabase;
import com.obletec.bplusc.database.model.BookmarkList;

/**
 * Runs the bookmark database write off the calling thread, chosen by shelf.sortType.
 */
final class DatabaseTaskThread extends Thread {
    private final BookmarkDatabase database;
    private final BookmarkList bookmarks;
    final BookmarkSyncManager shelf;

    DatabaseTaskThread(BookmarkSyncManager shelf, BookmarkDatabase database, BookmarkList bookmarkList) {
        super();
        this.shelf = shelf;
        this.database = database;
        bookmarks = bookmarkList;
    }

    @Override
    public final void run() {
        // Mode 1 only syncs update flags. Mode 2 saves all bookmarks and also copies their progress onto the downloads. Any
        // other value writes nothing.
        switch (shelf.sortType) {
            case 1:
                database.syncUpdateFlags(bookmarks);
                shelf.sendUpdateBroadcast(true, 1);
                break;
            case 2:
                database.saveAll(bookmarks);
                BookshelfManager.getInstance(shelf.context).syncProgress();
                shelf.sendUpdateBroadcast(true, 2);
                break;
        }
        super.run();
    }
}
