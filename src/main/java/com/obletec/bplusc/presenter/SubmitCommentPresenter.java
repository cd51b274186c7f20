/*
 * Passes the "submitComment" result to the Handler as a message with what 72, the parsed return
 * code and the cached response document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;


public final class SubmitCommentPresenter extends AbsPresenter {

    public SubmitCommentPresenter(final Context context, final Handler handler) {

        super(context, handler);
    }

    @Override
    public void onResult(final String returnCode, final Bundle reqInfo) {
        
        Message msg = new Message();
        // Integer.parseInt throws on non-numeric text, so no message reaches the Handler.
        msg.arg1 = Integer.parseInt(returnCode);
        msg.obj = loadCachedDoc();
        msg.what = 72;
        this.handler.sendMessage(msg);
    }

    @Override
    protected String getRequestName() {
        return "submitComment";
    }

}
