/*
 * Closes the restore-defaults confirmation dialog that ClearConfirmClickListener builds when its
 * cancel button is clicked, leaving every setting as it was.
 */
package com.obletec.bplusc.settings;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class CancelDialogClickListener implements View.OnClickListener {
    final ClearConfirmClickListener owner;
    private final CustomAlertDialog builder;

    CancelDialogClickListener(ClearConfirmClickListener owner,
            CustomAlertDialog builder) {
        this.owner = owner;
        this.builder = builder;
    }

    @Override
    public final void onClick(View v) {
        builder.dismiss();
    }
}
