/*
 * Dispatches messages on the Looper of the thread that constructs it. A message with what 1
 * reloads the shelf, what 20 refreshes its view, and any other code is ignored.
 */
package com.obletec.bplusc.bookshelf;

import android.os.Handler;
import android.os.Message;

final class BookshelfHandler extends Handler {
    final LocalBookShelf shelf;

    BookshelfHandler(LocalBookShelf shelf) {
        super();
        this.shelf = shelf;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                shelf.reload();
                return;
            case 20:
                shelf.refreshView();
                return;
        }
    }
}
