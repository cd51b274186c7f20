/*
 * Carries the fascicle ID from the request into the "subscribeFascicle" result. onPrepareParams
 * saves the ID, and onResult puts it, with the cached response document, into the bundle that is
 * sent as message data with what 24.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * "订购期刊"流程
 * 
 * 
 */
public final class SubscribeFasciclePresenter extends AbsPresenter {

    /** 期刊id */
    private String fascicleId;

    public SubscribeFasciclePresenter(final Context context, final Handler handler) {
        super(context, handler);

    }

    @Override
    public void onResult(String returnCode, Bundle reqInfo) {
        reqInfo.putSerializable("doc", loadCachedDoc());
        // If onResult runs without an earlier onPrepareParams, fascicleId is null and "fascicleId"
        // stores null.
        reqInfo.putSerializable("fascicleId", fascicleId);

        Message msg = new Message();
        msg.setData(reqInfo);
        msg.arg1 = Integer.valueOf(returnCode);
        msg.what = 24;
        this.handler.sendMessage(msg);
    }

    @Override
    public void onPrepareParams(Bundle reqInfo) {

        fascicleId = reqInfo.getString("fascicleId");

        super.onPrepareParams(reqInfo);
    }

    @Override
    public String getRequestName() {
        return "subscribeFascicle";
    }

}
