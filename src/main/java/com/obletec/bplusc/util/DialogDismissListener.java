/*
 * On every click, dismisses the CustomAlertDialog supplied at construction; the clicked view is
 * not inspected, so one instance can serve several buttons.
 */
package com.obletec.bplusc.util;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

/**
 * Dismisses the dialog on click
 */
final class DialogDismissListener implements View.OnClickListener
{
    private final CustomAlertDialog dialog;

    DialogDismissListener(CustomAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
