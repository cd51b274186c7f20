/*
 * Hands a request result to SetPassword's static handleCode as the string form of arg1, so 0
 * becomes "0".
 */
package com.obletec.bplusc.layout;

import android.os.Handler;
import android.os.Message;

final class SetPasswordHandler extends Handler {

    final SetPassword password;

    SetPasswordHandler(SetPassword setPassword) {
        this.password = setPassword;
    }

    @Override
    public final void handleMessage(Message message) {
        SetPassword.handleCode(this.password, String.valueOf(message.arg1));
        super.handleMessage(message);
    }
}
