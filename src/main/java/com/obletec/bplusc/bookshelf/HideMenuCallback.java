/*
 * When initialization finishes, closes whatever popup the shelf's popup manager has open.
 */
package com.obletec.bplusc.bookshelf;

final class HideMenuCallback implements InitCallback {
    final LocalBookShelf shelf;

    HideMenuCallback(LocalBookShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public final void onFinish() {
        shelf.popupManager.dismissPopup();
    }
}
