package com.obletec.bplusc.upgrade;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

/**
 * Closes a message (no space, no storage card) and the update screen; the update is left for later.
 */
final class ConfirmMessageListener implements View.OnClickListener {
    ConfirmMessageListener(UpgradeDialog dialog, CustomAlertDialog alertDialog) {
        this.dialog = dialog;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        this.alertDialog.dismiss();
        dialog.setResult(UpgradeDialog.RESULT_LATER);
        dialog.finish();
    }

    final UpgradeDialog dialog;
    private final CustomAlertDialog alertDialog;
}
