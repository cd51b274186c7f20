/*
 * Dismisses the given CustomAlertDialog whenever the view this listener is set on is clicked; the
 * view argument is ignored.
 */
package com.obletec.bplusc.util;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

/**
 * Dismiss the dialog
 */
final class DialogCloseListener implements View.OnClickListener
{
    private final CustomAlertDialog dialog;

    DialogCloseListener(CustomAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
