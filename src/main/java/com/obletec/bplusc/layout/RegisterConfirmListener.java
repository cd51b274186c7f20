/*
 * Confirm button of the register screen's confirmation dialog. It closes the dialog and then
 * submits the request object already held in the register screen's registerRequest field.
 */
package com.obletec.bplusc.layout;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class RegisterConfirmListener implements View.OnClickListener {

    final WLanRegister register;
    private final CustomAlertDialog dialog;

    RegisterConfirmListener(WLanRegister wLanRegister, CustomAlertDialog customAlertDialog) {
        this.register = wLanRegister;
        this.dialog = customAlertDialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        this.register.submitRegister(this.register.registerRequest);
    }
}
