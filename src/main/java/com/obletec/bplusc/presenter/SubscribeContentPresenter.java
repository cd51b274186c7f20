package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 线程处理器——subscribeContent : 订阅回调
 * 
 * 
 */
public final class SubscribeContentPresenter extends AbsPresenter {

    public SubscribeContentPresenter(final Context context, final Handler handler) {

        super(context, handler);
    }

    /**
     * Sends what 8 with the return code and the answer's document (a chapter's order number).
     */
    @Override
    public void onResult(String returnCode, Bundle reqInfo) {

        Message msg = new Message();
        msg.arg1 = Integer.valueOf(returnCode);
        msg.obj = loadCachedDoc();
        msg.what = 8;
        this.handler.sendMessage(msg);

    }

    @Override
    public String getRequestName() {
        return "subscribeContent";
    }

}
