/*
 * Cancel action for the login screen that forwards to WLanLogin's static cancelLogin.
 */
package com.obletec.bplusc.layout;

import com.obletec.bplusc.view.CancelListener;

final class WLanLoginCancelListener implements CancelListener {

    final WLanLogin login;

    WLanLoginCancelListener(WLanLogin wLanLogin) {
        this.login = wLanLogin;
    }

    @Override
    public final void cancel() {
        WLanLogin.cancelLogin(this.login);
    }
}
