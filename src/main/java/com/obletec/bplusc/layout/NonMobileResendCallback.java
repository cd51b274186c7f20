/*
 * Resend callback that the non-mobile password retrieval screen hands to the login flow. It
 * repeats that screen's request only when resendFlag is true and does nothing on false.
 */
package com.obletec.bplusc.layout;

import com.obletec.bplusc.login.LoginResendCallback;

final class NonMobileResendCallback implements LoginResendCallback {

    final NonMobileUserRetrievePassword password;

    NonMobileResendCallback(NonMobileUserRetrievePassword nonMobileUserRetrievePassword) {
        this.password = nonMobileUserRetrievePassword;
    }

    @Override
    public final void resendRequest(boolean resendFlag) {
        if (resendFlag) {
            NonMobileUserRetrievePassword.retry(this.password);
        }
    }
}
