package com.obletec.bplusc.bookshelf;

import com.obletec.bplusc.view.CancelListener;

final class CancelCallback implements CancelListener {
    final LocalBookShelf shelf;

    CancelCallback(LocalBookShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public final void cancel() {
        // A pending operation is cancelled and cleared. dismissLoading runs even when there is
        // none.
        if (shelf.bookmarkSyncManager != null) {
            shelf.bookmarkSyncManager.cancel();
            shelf.bookmarkSyncManager = null;
        }
        shelf.dismissLoading();
    }
}
