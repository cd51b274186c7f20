/*
 * Handles the "not prompt" button. It saves and commits the not-prompt flag in ReaderPreferences,
 * sets RESULT_NOT_PROMPT, then dismisses the alert and finishes the UpgradeDialog activity.
 */
package com.obletec.bplusc.upgrade;

import android.view.View;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class NotPromptListener implements View.OnClickListener {
    NotPromptListener(UpgradeDialog readerMainActivity, CustomAlertDialog alertDialog) {
        this.dialog = readerMainActivity;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        
        ReaderPreferences.setNotPrompt(true);
        ReaderPreferences.commit();
        
        dialog.setResult(UpgradeDialog.RESULT_NOT_PROMPT);
        this.alertDialog.dismiss();
        dialog.finish();
    }
    
    private final CustomAlertDialog alertDialog;
    final UpgradeDialog dialog;
}
