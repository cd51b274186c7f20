/*
 * Resend callback for the security question validation screen. When login reports resendFlag as
 * true, it reruns the validation request through the static retry; otherwise nothing happens.
 */
package com.obletec.bplusc.layout;

import com.obletec.bplusc.login.LoginResendCallback;

final class SecurityQuestionResendCallback implements LoginResendCallback {

    final PasswordSecurityQuestionValidate validate;

    SecurityQuestionResendCallback(PasswordSecurityQuestionValidate passwordSecurityQuestionValidate) {
        this.validate = passwordSecurityQuestionValidate;
    }

    @Override
    public final void resendRequest(boolean resendFlag) {
        if (resendFlag) {
            PasswordSecurityQuestionValidate.retry(this.validate);
        }
    }
}
