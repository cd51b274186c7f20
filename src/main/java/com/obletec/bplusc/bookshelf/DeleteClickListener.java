/*
 * Handles the delete button. It reports an event on every click, but it passes the button id to
 * updateButtons and enters edit mode only when totalCount is at least 2.
 */
package com.obletec.bplusc.bookshelf;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
    final LocalBookShelf shelf;

    DeleteClickListener(LocalBookShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public final void onClick(View v) {
        shelf.reportEvent("bs_pull_page", "bsp_delete");
        if (shelf.totalCount - 1 > 0) {
            shelf.updateButtons(v.getId());
            shelf.enterEditMode();
        }
    }
}
