/*
 * Handles the quit button of the first update prompt in UpgradeDialog.onCreate. It sets
 * RESULT_LATER, asks LocalMainActivity to exit the app, then dismisses the alert and finishes the
 * UpgradeDialog activity.
 */
package com.obletec.bplusc.upgrade;

import android.view.View;

import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class QuitAppListener implements View.OnClickListener {
    QuitAppListener(UpgradeDialog dialog, CustomAlertDialog alertDialog) {
        this.dialog = dialog;
        this.alertDialog = alertDialog;
    }

    public final void onClick(View v) {
        dialog.setResult(UpgradeDialog.RESULT_LATER);
        // onCreate only builds the prompt holding this button after
        // LocalMainActivity.getInstance() returned non-null.
        LocalMainActivity.getInstance().exitApp();
        this.alertDialog.dismiss();
        dialog.finish();
    }

    private final CustomAlertDialog alertDialog;
    final UpgradeDialog dialog;
}
