/*
 * Forwards the "submitVote" result to the Handler as a message with what 7, the return code in
 * arg1 and the cached response document in obj.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 线程处理器——submitVote : 投票回调
 * 
 * 
 */
public final class SubmitVotePresenter extends AbsPresenter {
    
    public SubmitVotePresenter(final Context context, final Handler handler) {

        super(context, handler);
    }

    @Override
    public void onResult(String returnCode, Bundle reqInfo) {

        Message msg = new Message();
        msg.arg1 = Integer.valueOf(returnCode);
        // The document is attached for every return code.
        msg.obj = loadCachedDoc();
        msg.what = 7;
        this.handler.sendMessage(msg);

    }

    @Override
    protected String getRequestName() {
        return "submitVote";
    }
}
