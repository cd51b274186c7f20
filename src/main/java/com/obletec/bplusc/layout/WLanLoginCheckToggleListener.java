/*
 * Click handler for the login screen's check toggle. When allSelected is set it unchecks both
 * boxes; otherwise it checks only the first one.
 */
package com.obletec.bplusc.layout;

import android.view.View;

final class WLanLoginCheckToggleListener implements View.OnClickListener {

    final WLanLogin login;

    WLanLoginCheckToggleListener(WLanLogin wLanLogin) {
        this.login = wLanLogin;
    }

    @Override
    public final void onClick(View v) {
        if (this.login.allSelected) {
            this.login.firstCheckBox.setChecked(false);
            this.login.secondCheckBox.setChecked(false);
            return;
        }
        this.login.firstCheckBox.setChecked(true);
    }
}
