package com.obletec.bplusc.bookshelf;

/**
 * Stops the shelf's pull-down layout when its operation completes.
 */
final class RefreshStopListener implements OnCompleteListener {
    final LocalBookShelf shelf;

    RefreshStopListener(LocalBookShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public final void onComplete() {
        shelf.pullDownLayout.stop();
    }
}
