/*
 * Relays the "bakCloudBookShelf" outcome to the Handler with what 102, the return code, the cached
 * response document and the original request bundle.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * BakCloudBookShelfPresenter
 * 
 * 
 */
public final class BakCloudBookShelfPresenter extends AbsPresenter {

    public BakCloudBookShelfPresenter(final Context context, final Handler handler) {
        super(context, handler);
    }

    @Override
    public void onResult(String returnCode, Bundle reqInfo) {
        Message msg = new Message();

        reqInfo.getSerializable("reqInfo");
        msg.obj = loadCachedDoc();
        msg.what = 102;
        msg.arg1 = Integer.valueOf(returnCode);
        // Attaching reqInfo as the message data lets the receiver read the request parameters
        // alongside the result.
        msg.setData(reqInfo);
        handler.sendMessage(msg);

    }

    @Override
    protected String getRequestName() {
        return "bakCloudBookShelf";
    }
}
