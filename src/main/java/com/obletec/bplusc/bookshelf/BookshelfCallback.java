package com.obletec.bplusc.bookshelf;

import android.view.View;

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
        shelf.updateButtons(View.NO_ID);
    }

    @Override
    public final void onOptionThree() {
        shelf.popupManager.dismissPopup();
        shelf.updateButtons(View.NO_ID);
    }
}
