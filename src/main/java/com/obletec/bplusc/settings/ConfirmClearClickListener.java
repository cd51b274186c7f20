/*
 * Restores the settings activity to its defaults when the confirm button is clicked, then closes
 * the dialog. It reaches the activity through the owning ClearConfirmClickListener's owner.
 */
package com.obletec.bplusc.settings;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class ConfirmClearClickListener implements View.OnClickListener {
    final ClearConfirmClickListener owner;
    private final CustomAlertDialog builder;

    ConfirmClearClickListener(ClearConfirmClickListener owner,
            CustomAlertDialog builder) {
        this.owner = owner;
        this.builder = builder;
    }

    @Override
    public final void onClick(View v) {
        SettingCustomer.resetToDefaultSettings(owner.owner);
        builder.dismiss();
    }
}
