package com.obletec.bplusc.upgrade;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

/**
 * Cancel on the download progress: asks whether to stop the download (dialog 2).
 */
final class CancelProgressListener implements View.OnClickListener {
    CancelProgressListener(UpgradeDialog dialog, CustomAlertDialog alertDialog) {
        this.dialog = dialog;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.showDialog(2);
    }

    final UpgradeDialog dialog;
    private final CustomAlertDialog alertDialog;
}
