/*
 * Handles the filter button. It reports an event, closes any open popup before showing the filter
 * menu anchored to the title bar, and then passes the button id to updateButtons.
 */
package com.obletec.bplusc.bookshelf;

import android.view.View;

final class FilterClickListener implements View.OnClickListener {
    final LocalBookShelf shelf;

    FilterClickListener(LocalBookShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public final void onClick(View v) {
        shelf.reportEvent("bs_pull_page", "bsp_filter");
        shelf.popupManager.dismissPopup();
        shelf.popupManager.showFilterMenu(shelf.context, shelf.titleBar);
        shelf.updateButtons(v.getId());
    }
}
