/*
 * Button handler for the update prompt's decline choice. It sets the UpgradeDialog result to
 * RESULT_LATER, closes the alert, and then finishes the dialog screen.
 */
package com.obletec.bplusc.upgrade;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

/**
 * Declines the update offered by the prompt; it is offered again later.
 */
final class CancelPromptListener implements View.OnClickListener {
    CancelPromptListener(UpgradeDialog dialog, CustomAlertDialog alertDialog) {
        this.dialog = dialog;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        // The result is set before finish() so that it is already in place when the screen closes.
        dialog.setResult(UpgradeDialog.RESULT_LATER);
        this.alertDialog.dismiss();
        dialog.finish();
    }

    final UpgradeDialog dialog;
    private final CustomAlertDialog alertDialog;
}
