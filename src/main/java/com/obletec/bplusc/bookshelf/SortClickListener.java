package com.obletec.bplusc.bookshelf;

import android.view.View;

/**
 * Opens the sort menu from the bottom bar after closing any open popups.
 */
final class SortClickListener implements View.OnClickListener {
    final LocalBookShelf shelf;

    SortClickListener(LocalBookShelf shelf2) {
        shelf = shelf2;
    }

    @Override
    public final void onClick(View v) {
        LocalBookShelf.logPageAction(shelf, "bs_pull_page", "bsp_sort");
        LocalBookShelf.dismissPopups(shelf);
        shelf.bottomMenu.showSortMenu(shelf.context, shelf.anchorView);
        LocalBookShelf.updateToolbarSelection(shelf, v.getId());
    }
}
