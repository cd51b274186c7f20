package com.obletec.bplusc.layout;

import android.content.Context;
import android.content.DialogInterface;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.view.CancelListener;

/**
 * A one-button alert built on CustomAlertDialog: a title line and a single confirm button. Back
 * runs the CancelListener when the dialog is cancelable.
 */
public final class ConfirmDialog extends CustomAlertDialog {

    public ConfirmDialog(Context context) {
        // Mode 1: only the single button row is used.
        super(context, 1);
    }

    public final void setTitle(String title) {
        setDialogTitle(title);
    }

    /**
     * The view.CancelListener is run from the dialog's own cancel callback (back key).
     */
    public final void setOnCancelListener(final CancelListener cancelListener) {
        super.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null) {
                    cancelListener.cancel();
                }
            }
        });
    }
}
