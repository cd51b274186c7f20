package com.obletec.bplusc.bookshelf;

/**
 * Starts the shelf's pull-down layout when its operation completes.
 */
final class RefreshStartListener implements OnCompleteListener {
    final LocalBookShelf shelf;

    RefreshStartListener(LocalBookShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public final void onComplete() {
        shelf.pullDownLayout.start();
    }
}
