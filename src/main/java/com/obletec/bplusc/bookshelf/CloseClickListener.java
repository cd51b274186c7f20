/*
 * Closes the bookshelf screen when the attached view is clicked, by calling finish on the held
 * shelf.
 */
package com.obletec.bplusc.bookshelf;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final LocalBookShelf shelf;

    CloseClickListener(LocalBookShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public final void onClick(View v) {
        shelf.finish();
    }
}
