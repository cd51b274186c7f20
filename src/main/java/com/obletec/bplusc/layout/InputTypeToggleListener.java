package com.obletec.bplusc.layout;

import android.widget.CompoundButton;

import com.obletec.bplusc.util.Logger;

final class InputTypeToggleListener implements CompoundButton.OnCheckedChangeListener {

    final WLanRegister register;

    InputTypeToggleListener(WLanRegister wLanRegister) {
        this.register = wLanRegister;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Logger.info(this.register.logTag, "isChecked: " + isChecked);
        // 145 is text with the visible-password variation, so characters show; 129 is text with
        // the password variation, so they are masked.
        if (isChecked) {
            this.register.passwordField.setInputType(145);
        } else {
            this.register.passwordField.setInputType(129);
        }
    }
}
