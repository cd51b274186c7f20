package com.obletec.bplusc.bookshelf;

final class BookshelfCallback implements BookShelfMenuCallback {
    final LocalBookShelf shelf;

    BookshelfCallback(LocalBookShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public final void onOptionOne() {
        // The adapter reference is cleared before the reload so a new adapter is built.
        shelf.adapterRef.clear();
        shelf.reload();
    }

    @Override
    public final void onOptionTwo() {
        // -1 is View.NO_ID, so no toolbar button id matches it.
        shelf.updateButtons(-1);
    }

    @Override
    public final void onOptionThree() {
        shelf.popupManager.dismissPopup();
        shelf.updateButtons(-1);
    }
}
