package com.obletec.bplusc.bookshelf;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

/**
 * Confirm button: closes the dialog first, then calls confirmDownload on the list. The clicked view is
 * unused.
 */
final class LocalBookShelfDialogConfirmListener implements View.OnClickListener {
    final LocalBookShelfFascicleList fascicleList;
    private final CustomAlertDialog dialog;

    LocalBookShelfDialogConfirmListener(LocalBookShelfFascicleList fascicleList, CustomAlertDialog dialog) {
        super();
        this.fascicleList = fascicleList;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        LocalBookShelfFascicleList.confirmDownload(this.fascicleList);
    }
}
