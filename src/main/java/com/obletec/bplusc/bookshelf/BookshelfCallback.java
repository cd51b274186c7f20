package com.obletec.bplusc.bookshelf;

final class BookshelfCallback implements BookShelfMenuCallback {
    final LocalBookShelf shelf;

    BookshelfCallback(LocalBookShelf shelf2) {
        shelf = shelf2;
    }

    @Override
    public final void onRefresh() {
        // The image cache is cleared before the refresh so the list does not reuse cached images.
        shelf.imageCache.clear();
        shelf.refreshList();
    }

    @Override
    public final void onClearSelection() {
        // -1 is View.NO_ID, so no toolbar button id matches it.
        LocalBookShelf.updateToolbarSelection(shelf, -1);
    }

    @Override
    public final void onClose() {
        shelf.bottomMenu.hide();
        LocalBookShelf.closeMenu(shelf);
    }
}
