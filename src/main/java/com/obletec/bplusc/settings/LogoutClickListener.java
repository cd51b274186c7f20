/*
 * Starts the login flow through LoginHelper on click, passing the owner activity and its
 * loginListener.
 */
package com.obletec.bplusc.settings;

import android.view.View;

import com.obletec.bplusc.login.LoginHelper;

final class LogoutClickListener implements View.OnClickListener {
    final SettingCustomer owner;

    LogoutClickListener(SettingCustomer owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        LoginHelper.login(owner, owner.loginListener);
    }
}
