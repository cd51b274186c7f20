/*
 * Delivers the security question validation result to its screen. arg1 becomes the code string and
 * obj is cast to ResponseDocument, so the sender must put a ResponseDocument or null there.
 */
package com.obletec.bplusc.layout;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.presenter.xml.ResponseDocument;

final class SecurityQuestionHandler extends Handler {

    final PasswordSecurityQuestionValidate validate;

    SecurityQuestionHandler(PasswordSecurityQuestionValidate passwordSecurityQuestionValidate) {
        this.validate = passwordSecurityQuestionValidate;
    }

    @Override
    public final void handleMessage(Message message) {
        this.validate.handleResult(String.valueOf(message.arg1), (ResponseDocument) message.obj);
        super.handleMessage(message);
    }
}
