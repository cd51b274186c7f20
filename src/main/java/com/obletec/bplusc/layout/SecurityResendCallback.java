/*
 * Resend callback for the security setting screen. Only a true resendFlag reruns its request
 * through the static retry; false leaves the screen as it is.
 */
package com.obletec.bplusc.layout;

import com.obletec.bplusc.login.LoginResendCallback;

final class SecurityResendCallback implements LoginResendCallback {

    final WLanSetMySecurity security;

    SecurityResendCallback(WLanSetMySecurity wLanSetMySecurity) {
        this.security = wLanSetMySecurity;
    }

    @Override
    public final void resendRequest(boolean resendFlag) {
        if (resendFlag) {
            WLanSetMySecurity.retry(this.security);
        }
    }
}
