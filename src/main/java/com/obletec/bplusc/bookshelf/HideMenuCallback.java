package com.obletec.bplusc.bookshelf;

final class HideMenuCallback implements InitCallback {
    final LocalBookShelf shelf;

    HideMenuCallback(LocalBookShelf shelf2) {
        shelf = shelf2;
    }

    @Override
    public final void onFinish() {
        shelf.popupManager.dismissPopup();
    }
}
