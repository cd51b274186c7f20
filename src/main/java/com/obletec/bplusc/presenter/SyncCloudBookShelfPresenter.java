/*
 * Relays the "syncCloudBookShelf" outcome to the Handler with what 103, the return code, the
 * cached response document and the request bundle as message data.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * SyncCloudBookShelfPresenter
 *
 */
public final class SyncCloudBookShelfPresenter extends AbsPresenter {

    public SyncCloudBookShelfPresenter(final Context context, final Handler handler) {
        super(context, handler);
    }

    @Override
    public void onResult(String returnCode, Bundle reqInfo) {
        Message msg = new Message();
        msg.arg1 = Integer.valueOf(returnCode);
        msg.what = 103;
        msg.obj = loadCachedDoc();
        // The request bundle is passed on as the message data.
        msg.setData(reqInfo);
        handler.sendMessage(msg);
    }

    @Override
    protected String getRequestName() {
        return "syncCloudBookShelf";
    }

}
