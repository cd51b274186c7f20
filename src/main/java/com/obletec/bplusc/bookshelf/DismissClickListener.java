/*
 * Closes the given CustomAlertDialog when the attached view is clicked, with no other effect, so a
 * dialog button can dismiss without acting.
 */
package com.obletec.bplusc.bookshelf;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class DismissClickListener implements View.OnClickListener {
    private final CustomAlertDialog dialog;
    final LocalBookShelf shelf;

    DismissClickListener(LocalBookShelf shelf, CustomAlertDialog dialog) {
        this.shelf = shelf;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
