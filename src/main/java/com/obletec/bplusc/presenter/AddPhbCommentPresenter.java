/*
 * Reports the "addPhbComment" result to the Handler as a message with what 6 and the return code
 * only; no response document is attached.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class AddPhbCommentPresenter extends AbsPresenter {

    public AddPhbCommentPresenter(final Context context, final Handler handler) {

        super(context, handler);
    }

    @Override
    public void onResult(String returnCode, Bundle reqInfo) {

        Message msg = new Message();
        // A code such as "0" gives arg1 0, while non-numeric text throws before anything is sent.
        msg.arg1 = Integer.parseInt(returnCode);
        msg.what = 6;
        this.handler.sendMessage(msg);
    }

    @Override
    protected String getRequestName() {
        return "addPhbComment";
    }

}
