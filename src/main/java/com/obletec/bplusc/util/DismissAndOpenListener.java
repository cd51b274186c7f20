/*
 * Click handler that first dismisses its dialog and then hands the stored context and url to
 * ErrorMessages.openUrl; all three values are fixed at construction.
 */
package com.obletec.bplusc.util;

import android.content.Context;
import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

/**
 * Dismisses the dialog, then passes the url to ErrorMessages
 */
final class DismissAndOpenListener implements View.OnClickListener {
    private final CustomAlertDialog dialog;
    private final Context context;
    private final String url;

    DismissAndOpenListener(CustomAlertDialog dialog, Context context,
            String url) {
        this.dialog = dialog;
        this.context = context;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        // Dismissing first means the dialog is already closing when openUrl runs.
        dialog.dismiss();
        ErrorMessages.openUrl(context, url);
    }
}
