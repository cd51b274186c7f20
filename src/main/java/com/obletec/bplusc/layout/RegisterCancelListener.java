/*
 * Cancel button of the register screen's confirmation dialog. It closes the dialog first and then
 * finishes the register activity without submitting anything.
 */
package com.obletec.bplusc.layout;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class RegisterCancelListener implements View.OnClickListener {

    final WLanRegister register;
    private final CustomAlertDialog dialog;

    RegisterCancelListener(WLanRegister wLanRegister, CustomAlertDialog customAlertDialog) {
        this.register = wLanRegister;
        this.dialog = customAlertDialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        this.register.finish();
    }
}
