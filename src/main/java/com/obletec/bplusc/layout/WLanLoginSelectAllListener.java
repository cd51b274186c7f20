/*
 * Click handler for select all on the login screen. If selectAllFlag is clear it checks both
 * boxes; otherwise it unchecks only the second one.
 */
package com.obletec.bplusc.layout;

import android.view.View;

final class WLanLoginSelectAllListener implements View.OnClickListener {

    final WLanLogin login;

    WLanLoginSelectAllListener(WLanLogin wLanLogin) {
        this.login = wLanLogin;
    }

    @Override
    public final void onClick(View v) {
        if (!this.login.selectAllFlag) {
            this.login.firstCheckBox.setChecked(true);
            this.login.secondCheckBox.setChecked(true);
            return;
        }
        this.login.secondCheckBox.setChecked(false);
    }
}
