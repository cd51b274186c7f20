/*
 * Forwards the "recommendedContent" return code to the Handler as a message with what 62, with
 * nothing else attached.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 推荐内容包流程
 * 
 * 
 */
public final class RecommendedContentPresenter extends AbsPresenter {

    public RecommendedContentPresenter(final Context context, final Handler handler) {

        super(context, handler);

    }

    @Override
    public void onResult(String returnCode, Bundle reqInfo) {

        Message msg = new Message();

        // Integer.valueOf parses the code; non-numeric text throws NumberFormatException and no
        // message is sent.
        msg.arg1 = Integer.valueOf(returnCode);

        msg.what = 62;

        this.handler.sendMessage(msg);

    }

    @Override
    public String getRequestName() {
        return "recommendedContent";
    }
}
