/*
 * Forwards the "recommendedService" return code to the Handler as a message with what 63 and no
 * response document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 推荐服务流程
 * 
 * 
 */
public final class RecommendedServicePresenter extends AbsPresenter {

    public RecommendedServicePresenter(final Context context, final Handler handler) {

        super(context, handler);

    }

    @Override
    public void onResult(String returnCode, Bundle reqInfo) {

        Message msg = new Message();

        // A code such as "0" gives arg1 0, while unparsable text throws before sendMessage runs.
        msg.arg1 = Integer.valueOf(returnCode);

        msg.what = 63;

        this.handler.sendMessage(msg);

    }

    @Override
    public String getRequestName() {
        return "recommendedService";
    }
}
