/*
 * Makes the register screen's next button clickable only while the checkbox is checked. Unchecking
 * it makes the button unclickable again, with no other change.
 */
package com.obletec.bplusc.layout;

import android.widget.CompoundButton;

final class ToggleClickableListener implements CompoundButton.OnCheckedChangeListener {

    final WLanRegister register;

    ToggleClickableListener(WLanRegister wLanRegister) {
        this.register = wLanRegister;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.register.nextButton.setClickable(true);
        } else {
            this.register.nextButton.setClickable(false);
        }
    }
}
