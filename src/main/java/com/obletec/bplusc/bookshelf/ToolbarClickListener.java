/*
 * Dispatches the shelf's center menu items by the numeric tag of the clicked view. Tag 0 passes
 * showDialogTask to LoginHelper.login, 83 enters edit mode, 87 opens a sort dialog wired to the
 * shelf's handler, and 88 shows the search popup. Each of these cases dismisses the menu first,
 * and centerMenu is cleared after every click that gets past the null check.
 */
package com.obletec.bplusc.bookshelf;

import android.view.View;

import com.obletec.bplusc.login.LoginHelper;
import com.melderio.client.dsxs.R;

final class ToolbarClickListener implements View.OnClickListener {
    final LocalBookShelf shelf;

    ToolbarClickListener(LocalBookShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public final void onClick(View v) {
        // A null context is replaced with the activity before any branch uses it.
        if (shelf.context == null) {
            shelf.context = shelf.activity;
        }
        if (shelf.centerMenu == null) {
            return;
        }
        // The view tag's text must parse as an integer, or parseInt throws. An unlisted value
        // matches no case, so the menu is not dismissed, but centerMenu is still cleared.
        switch (Integer.parseInt(v.getTag().toString())) {
            case 0:
                shelf.centerMenu.dismiss();
                LoginHelper.login(shelf.context, shelf.showDialogTask);
               
                break;
            case 83:
                shelf.centerMenu.dismiss();
                // Edit mode only opens when totalCount is at least 2.
                if (shelf.totalCount - 1 > 0) {
                    shelf.enterEditMode();
                }
                
                break;
            case 87:
                shelf.centerMenu.dismiss();
                shelf.reportEvent("bs_pull_page", "bsp_sort");
                SortDialog dialog = new SortDialog(shelf.activity);
                dialog.setHandler(shelf.handler);
                dialog.setCancelable(true);
                dialog.show();
                
                break;
            case 88:
                shelf.centerMenu.dismiss();
                shelf.reportEvent("bs_pull_page", "bsp_search");
                shelf.popupManager.dismissPopup();
                shelf.popupManager.showSearchMenu(shelf.context, shelf.titleBar);
                shelf.updateButtons(R.id.btn_search);
                
                break;
        }
        shelf.centerMenu = null;
    }
}
