package com.obletec.bplusc.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Records the outcome of the auto login started by LoginHelper.login and lets the loading
 * dialog finish, which then reports 200 to LoginStepHandler.
 */
final class LoginStatusHandler extends Handler {
    final LoginHelper owner;

    LoginStatusHandler(LoginHelper loginHelper) {
        owner = loginHelper;
    }

    @Override
    public final void handleMessage(Message msg) {
        // -2 only reports a failed token fetch; LoginModel goes on with a visitor login, whose
        // outcome follows.
        if (msg.what == -2) {
            return;
        }
        owner.resultType = msg.what;
        owner.responseCode = msg.arg1;
        if (owner.context instanceof Activity) {
            LoginFailureDialogs.setCancelled();
        } else {
            // No loading dialog was shown, so the outcome is handled at once.
            owner.resultHandler.sendEmptyMessage(200);
        }
    }
}
