/*
 * Closes the alert dialog on an OK click and then lets ChapterProductInfo act on it through
 * handleDialogOk.
 */
package com.obletec.bplusc.reader;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

/**
 * Listener for dialog ok button
 * 
 */
final class DialogOkClickListener implements View.OnClickListener {
    
    final ChapterProductInfo productInfo;
    private final CustomAlertDialog dialog;
    
    DialogOkClickListener(ChapterProductInfo info, CustomAlertDialog alertDialog) {
        productInfo = info;
        dialog = alertDialog;
    }
    
    @Override
    public final void onClick(View v) {
        // The dialog is dismissed before handleDialogOk runs.
        dialog.dismiss();

        productInfo.handleDialogOk();
    }
}
