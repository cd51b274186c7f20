package com.obletec.bplusc.upgrade;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

/**
 * Declines to stop the download: only the question closes, the download goes on.
 */
final class KeepDownloadListener implements View.OnClickListener {
    KeepDownloadListener(UpgradeDialog dialog, CustomAlertDialog alertDialog) {
        this.dialog = dialog;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        this.alertDialog.dismiss();
        dialog.removeDialog(2);
    }

    final UpgradeDialog dialog;
    private final CustomAlertDialog alertDialog;
}
