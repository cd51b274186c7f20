/*
 * Builds and shows a confirmation dialog for restoring default settings. Its positive button
 * resets the settings through ConfirmClearClickListener, and its negative button only closes the
 * dialog.
 */
package com.obletec.bplusc.settings;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.melderio.client.dsxs.R;

final class ClearConfirmClickListener implements View.OnClickListener {
    final SettingCustomer owner;

    ClearConfirmClickListener(SettingCustomer owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        DefaultSettingDialog dialogView = new DefaultSettingDialog(owner);
        final CustomAlertDialog builder = new CustomAlertDialog(
                owner, 2);
        builder
                .addContentView(dialogView)
                .setPositiveButton(R.string.button_confirm,
                        new ConfirmClearClickListener(this, builder))
                .setNegativeButton(R.string.button_cancel,
                        new CancelDialogClickListener(this, builder));
        // Lets the dialog be cancelled without either button, which leaves the settings unchanged
        // because only the confirm listener resets them.
        builder.setCancelable(true);
        builder.show();
    }
}
