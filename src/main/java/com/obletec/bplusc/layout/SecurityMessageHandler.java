/*
 * Passes a request result to the security setting screen as a string code made from arg1, so 0
 * becomes "0". Neither what nor obj is read.
 */
package com.obletec.bplusc.layout;

import android.os.Handler;
import android.os.Message;

final class SecurityMessageHandler extends Handler {

    final WLanSetMySecurity security;

    SecurityMessageHandler(WLanSetMySecurity wLanSetMySecurity) {
        this.security = wLanSetMySecurity;
    }

    @Override
    public final void handleMessage(Message message) {
        this.security.onResultCode(String.valueOf(message.arg1));
        super.handleMessage(message);
    }
}
