/*
 * Retry click listener of the security question validation screen. It reruns the request through
 * the same static retry that the resend callback uses.
 */
package com.obletec.bplusc.layout;

import android.view.View;

final class SecurityQuestionRetryListener implements View.OnClickListener {

    final PasswordSecurityQuestionValidate validate;

    SecurityQuestionRetryListener(PasswordSecurityQuestionValidate passwordSecurityQuestionValidate) {
        this.validate = passwordSecurityQuestionValidate;
    }

    @Override
    public final void onClick(View v) {
        PasswordSecurityQuestionValidate.retry(this.validate);
    }
}
