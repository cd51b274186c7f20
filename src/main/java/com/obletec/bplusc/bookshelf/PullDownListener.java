package com.obletec.bplusc.bookshelf;

/**
 * A pull on the shelf refreshes it like the menu's refresh item.
 */
final class PullDownListener implements LocalPullDownLayout.OnPullListener {
    final LocalBookShelf shelf;

    PullDownListener(LocalBookShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public final void onPullDown() {
        shelf.syncBookmarks();
    }
}
