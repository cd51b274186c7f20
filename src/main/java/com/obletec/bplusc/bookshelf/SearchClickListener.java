package com.obletec.bplusc.bookshelf;

import android.view.View;

/**
 * Opens the search menu from the bottom bar after closing any open popups.
 */
final class SearchClickListener implements View.OnClickListener {
    final LocalBookShelf shelf;

    SearchClickListener(LocalBookShelf shelf2) {
        shelf = shelf2;
    }

    @Override
    public final void onClick(View v) {
        LocalBookShelf.logPageAction(shelf, "bs_pull_page", "bsp_search");
        LocalBookShelf.dismissPopups(shelf);
        shelf.bottomMenu.showSearchMenu(shelf.context, shelf.anchorView);
        LocalBookShelf.updateToolbarSelection(shelf, v.getId());
    }
}
