/*
 * Forwards the "setMySecurityQuestion" return code to the Handler as a message with what 81 and no
 * response document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class SetSecurityQuestionPresenter extends AbsPresenter {

    public SetSecurityQuestionPresenter(final Context context, final Handler handler) {
        super(context, handler);
    }

    @Override
    public void onResult(String returnCode, Bundle reqInfo) {

        Message msg = new Message();
        msg.what = 81;

        // A non-numeric code throws from Integer.valueOf before the message is sent.
        msg.arg1 = Integer.valueOf(returnCode);
        this.handler.sendMessage(msg);
    }

    @Override
    protected String getRequestName() {
        return "setMySecurityQuestion";
    }
}
