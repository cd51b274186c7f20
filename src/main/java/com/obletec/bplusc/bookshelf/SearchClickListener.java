/*
 * Handles the search button. It reports an event, closes any open popup, opens the search menu
 * anchored to the title bar, and then passes the button id to updateButtons.
 */
package com.obletec.bplusc.bookshelf;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final LocalBookShelf shelf;

    SearchClickListener(LocalBookShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public final void onClick(View v) {
        shelf.reportEvent("bs_pull_page", "bsp_search");
        shelf.popupManager.dismissPopup();
        shelf.popupManager.showSearchMenu(shelf.context, shelf.titleBar);
        shelf.updateButtons(v.getId());
    }
}
