package com.obletec.bplusc.upgrade;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

/**
 * Gives up after a failed download: the error and progress dialogs close and the update is left for later.
 */
final class CancelErrorListener implements View.OnClickListener {
    CancelErrorListener(UpgradeDialog dialog, CustomAlertDialog alertDialog) {
        this.dialog = dialog;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        this.alertDialog.dismiss();
        dialog.removeDialog(dialog.errorDialogId);
        dialog.removeDialog(1);
        dialog.setResult(UpgradeDialog.RESULT_LATER);
        dialog.finish();
    }

    final UpgradeDialog dialog;
    private final CustomAlertDialog alertDialog;
}
