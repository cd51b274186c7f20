package com.obletec.bplusc.bookshelf;

import android.view.View;

/**
 * Opens the filter menu from the bottom bar after closing any open popups.
 */
final class FilterClickListener implements View.OnClickListener {
    final LocalBookShelf shelf;

    FilterClickListener(LocalBookShelf shelf2) {
        shelf = shelf2;
    }

    @Override
    public final void onClick(View v) {
        LocalBookShelf.logPageAction(shelf, "bs_pull_page", "bsp_filter");
        LocalBookShelf.dismissPopups(shelf);
        shelf.bottomMenu.showFilterMenu(shelf.context, shelf.anchorView);
        LocalBookShelf.updateToolbarSelection(shelf, v.getId());
    }
}
