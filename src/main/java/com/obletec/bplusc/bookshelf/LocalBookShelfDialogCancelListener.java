/*
 * Cancel button of a confirmation dialog on the fascicle list: a click only dismisses the dialog
 * and calls nothing on the list.
 */
package com.obletec.bplusc.bookshelf;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class LocalBookShelfDialogCancelListener implements View.OnClickListener {
    final LocalBookShelfFascicleList fascicleList;
    private final CustomAlertDialog dialog;

    LocalBookShelfDialogCancelListener(LocalBookShelfFascicleList fascicleList, CustomAlertDialog dialog) {
        super();
        this.fascicleList = fascicleList;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
