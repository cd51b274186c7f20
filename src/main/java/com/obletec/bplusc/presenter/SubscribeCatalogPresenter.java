/*
 * Sends the "subscribeCatalog" return code to the Handler as a message with what 11, and no
 * response document is attached.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 线程处理器——subscribeCatalog : 订阅回调
 * 
 * 
 */
public final class SubscribeCatalogPresenter extends AbsPresenter {

    public SubscribeCatalogPresenter(final Context context, final Handler handler) {

        super(context, handler);
    }

    @Override
    public void onResult(String returnCode, Bundle reqInfo) {

        Message msg = new Message();

        msg.what = 11;

        // Integer.valueOf throws on non-numeric text, which skips sendMessage entirely.
        msg.arg1 = Integer.valueOf(returnCode);

        this.handler.sendMessage(msg);

    }

    @Override
    protected String getRequestName() {
        return "subscribeCatalog";
    }
}
