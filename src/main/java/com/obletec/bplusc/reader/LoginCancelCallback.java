/*
 * Given to ReadLoginCallback's network error dialog: a false result finishes the controller's
 * context, which must be an Activity, and true does nothing.
 */
package com.obletec.bplusc.reader;

import android.app.Activity;

import com.obletec.bplusc.login.LoginResendCallback;

final class LoginCancelCallback implements LoginResendCallback {
    final FascicleOrderController cntrl;

    LoginCancelCallback(final FascicleOrderController cntrl) {
        this.cntrl = cntrl;
    }

    @Override
    public final void resendRequest(boolean success) {
        if (!success) {
            ((Activity) this.cntrl.context).finish();
        }
    }
}
