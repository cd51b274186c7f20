/*
 * Shows or hides the characters in the register screen's password field as the checkbox toggles.
 */
package com.obletec.bplusc.layout;

import android.text.InputType;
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
        // Both input types keep TYPE_CLASS_TEXT and only the variation changes: checked gives
        // visible-password text, unchecked gives masked password text.
        if (isChecked) {
            this.register.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            this.register.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
}
