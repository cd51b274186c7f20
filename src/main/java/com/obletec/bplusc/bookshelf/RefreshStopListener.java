package com.obletec.bplusc.bookshelf;

/**
 * Stops the shelf's pull-down layout when its operation completes.
 */
final class RefreshStopListener implements OnCompleteListener {
    final LocalBookShelf shelf;

    RefreshStopListener(LocalBookShelf shelf2) {
        shelf = shelf2;
    }

    @Override
    public final void onComplete() {
        shelf.pullDownLayout.stop();
    }
}
