/*
 * Click handler for a CustomAlertDialog: it dismisses the dialog, then passes the context and the
 * params map captured at construction to ErrorMessages.report.
 */
package com.obletec.bplusc.util;

import android.content.Context;
import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

import java.util.HashMap;

/**
 * Dismisses the dialog, then passes the parameters to ErrorMessages
 */
final class DismissAndReportListener implements View.OnClickListener {
    private final CustomAlertDialog dialog;
    private final Context context;
    private final HashMap params;

    DismissAndReportListener(CustomAlertDialog dialog, Context context, HashMap params) {
        this.dialog = dialog;
        this.context = context;
        // The map is stored by reference, so entries the caller changes after construction are
        // what report receives.
        this.params = params;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        ErrorMessages.report(context, params);
    }
}
