/*
 * Closes the dialog it was built with when its button is clicked. FascicleDownloadView uses it as
 * the cancel button of the missing-file re-download prompt.
 */
package com.obletec.bplusc.fasciclemanagement;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class DialogCancelListener implements View.OnClickListener {
    final FascicleDownloadView downloadView;
    private final CustomAlertDialog dialog;

    DialogCancelListener(FascicleDownloadView fascicleDownloadView, CustomAlertDialog dialog) {
        this.downloadView = fascicleDownloadView;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
