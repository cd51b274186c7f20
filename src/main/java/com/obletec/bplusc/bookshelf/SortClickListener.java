/*
 * Handles the sort button. It reports an event, closes any open popup, shows the sort menu
 * anchored to the title bar, and then passes the button id to updateButtons.
 */
package com.obletec.bplusc.bookshelf;

import android.view.View;

final class SortClickListener implements View.OnClickListener {
    final LocalBookShelf shelf;

    SortClickListener(LocalBookShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public final void onClick(View v) {
        shelf.reportEvent("bs_pull_page", "bsp_sort");
        shelf.popupManager.dismissPopup();
        shelf.popupManager.showSortMenu(shelf.context, shelf.titleBar);
        shelf.updateButtons(v.getId());
    }
}
