package com.obletec.bplusc.bookshelf;

import com.obletec.bplusc.database.model.DownloadEntry;

/**
 * Deletes the captured entry after the user confirms.
 */
final class DeleteConfirmListener implements OnDeleteListener {
    private final DownloadEntry entry;
    final LocalBookShelf shelf;

    DeleteConfirmListener(LocalBookShelf shelf, DownloadEntry entry) {
        this.shelf = shelf;
        this.entry = entry;
    }

    @Override
    public final void onDeleteClick() {
        // The dialog is dismissed and the pending status is dropped before the delete request is issued.
        shelf.detailDialog.dismiss();
        shelf.removeFromTempList(entry);
        BookshelfManager.getInstance(shelf.context).removeBook(entry);
    }
}
