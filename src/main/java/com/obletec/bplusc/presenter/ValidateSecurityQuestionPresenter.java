/*
 * Passes the "validateMySecurityQuestion" return code and the cached response document to the
 * Handler in one message.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class ValidateSecurityQuestionPresenter extends AbsPresenter {

    public ValidateSecurityQuestionPresenter(final Context context, final Handler handler) {
        super(context, handler);
    }

    @Override
    public void onResult(final String returnCode, final Bundle reqInfo) {

        Message msg = new Message();
        msg.arg1 = Integer.valueOf(returnCode);
        msg.obj = loadCachedDoc();
        // what is never assigned, so it keeps the Message default of 0, and arg1 and obj carry the
        // outcome.
        this.handler.sendMessage(msg);
    }

    @Override
    protected String getRequestName() {
        return "validateMySecurityQuestion";
    }
}
