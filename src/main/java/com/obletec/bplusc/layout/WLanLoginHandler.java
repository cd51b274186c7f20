/*
 * Copies a login result message into the login screen: what goes into resultCode and arg1 into
 * resultExtra. resultFlag is true only when arg2 equals 1, so arg2 of 2 gives false. Then
 * LoginFailureDialogs.setCancelled is called.
 */
package com.obletec.bplusc.layout;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.login.LoginFailureDialogs;

final class WLanLoginHandler extends Handler {

    final WLanLogin login;

    WLanLoginHandler(WLanLogin wLanLogin) {
        this.login = wLanLogin;
    }

    @Override
    public final void handleMessage(Message message) {
        this.login.resultCode = message.what;
        this.login.resultExtra = message.arg1;
        if (message.arg2 == 1) {
            this.login.resultFlag = true;
        } else {
            this.login.resultFlag = false;
        }
        LoginFailureDialogs.setCancelled();
    }
}
