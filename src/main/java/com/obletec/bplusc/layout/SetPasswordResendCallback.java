/*
 * Resend callback for the set password screen; only a true resendFlag reruns the request through
 * SetPassword.retry.
 */
package com.obletec.bplusc.layout;

import com.obletec.bplusc.login.LoginResendCallback;

final class SetPasswordResendCallback implements LoginResendCallback {

    final SetPassword password;

    SetPasswordResendCallback(SetPassword setPassword) {
        this.password = setPassword;
    }

    @Override
    public final void resendRequest(boolean resendFlag) {
        if (resendFlag) {
            SetPassword.retry(this.password);
        }
    }
}
