/*
 * Handles the import button. It reports an event, closes the popup, passes the button id to
 * updateButtons, and opens LocalFileActivity. It then resets with View.NO_ID at once, because
 * startActivity returns without waiting for the new screen.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Intent;
import android.view.View;

final class ImportClickListener implements View.OnClickListener {
    final LocalBookShelf shelf;

    ImportClickListener(LocalBookShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public final void onClick(View v) {
        shelf.reportEvent("bs_pull_page", "bsp_import");
        shelf.popupManager.dismissPopup();
        shelf.updateButtons(v.getId());
        shelf.context.startActivity(new Intent(shelf.context, LocalFileActivity.class));
        shelf.updateButtons(View.NO_ID);
    }
}
