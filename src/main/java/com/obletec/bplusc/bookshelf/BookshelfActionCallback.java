/*
 * Reloads the shared LocalBookShelf whenever sync progress is reported. Sync start, sync finish
 * and view-refresh requests all call the same reload.
 */
package com.obletec.bplusc.bookshelf;

final class BookshelfActionCallback implements SyncProgressCallback {
    final LocalBookShelf shelf;

    BookshelfActionCallback(LocalBookShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public final void onSyncStart() {
        shelf.reload();
    }

    @Override
    public final void onSyncFinish() {
        shelf.reload();
    }

    @Override
    public final void refreshView() {
        shelf.reload();
    }
}
