package com.obletec.bplusc.bookshelf;

import android.view.View;

import com.melderio.client.dsxs.R;

final class ToolbarClickListener implements View.OnClickListener {
    final LocalBookShelf shelf;

    ToolbarClickListener(LocalBookShelf shelf2) {
        shelf = shelf2;
    }

    @Override
    public final void onClick(View v) {
        if (shelf.context == null) {
            shelf.context = shelf.activity;
        }
        if (shelf.popupMenu == null) {
            return;
        }
        // The view tag must be a numeric string. A non-numeric tag throws NumberFormatException,
        // and a null tag throws NullPointerException.
        switch (Integer.parseInt(v.getTag().toString())) {
            case 0:
                shelf.popupMenu.dismiss();
                LocalBookShelf.resetSelection(shelf);
               
                break;
            case 83:
                shelf.popupMenu.dismiss();
                // The delete dialog only opens when itemCount is at least 2.
                if (shelf.itemCount - 1 > 0) {
                    LocalBookShelf.showDeleteDialog(shelf);
                }
                
                break;
            case 87:
                shelf.popupMenu.dismiss();
                LocalBookShelf.logPageAction(shelf, "bs_pull_page", "bsp_sort");
                SortDialog dialog = new SortDialog(shelf.activity);
                dialog.setHandler(shelf.handler);
                dialog.setCancelable(true);
                dialog.show();
                
                break;
            case 88:
                shelf.popupMenu.dismiss();
                LocalBookShelf.logPageAction(shelf, "bs_pull_page", "bsp_search");
                LocalBookShelf.dismissPopups(shelf);
                shelf.bottomMenu.showSearchMenu(shelf.context, shelf.anchorView);
                LocalBookShelf.updateToolbarSelection(shelf, R.id.btn_search);
                
                break;
        }
        // Runs for every parsed tag, including ones no case handles.
        LocalBookShelf.refreshToolbar(shelf);
    }
}
