package com.obletec.bplusc.bookshelf;

import com.obletec.bplusc.view.CancelListener;

final class CancelCallback implements CancelListener {
    final LocalBookShelf shelf;

    CancelCallback(LocalBookShelf shelf2) {
        shelf = shelf2;
    }

    @Override
    public final void cancel() {
        // A pending operation is cancelled and cleared. refreshAfterCancel runs even when there is
        // none.
        if (shelf.pendingOperation != null) {
            shelf.pendingOperation.cancel();
            LocalBookShelf.cancelPending(shelf);
        }
        LocalBookShelf.refreshAfterCancel(shelf);
    }
}
