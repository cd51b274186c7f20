/*
 * Delivers the "presentBook" result to the Handler as a message with what 74, the return code in
 * arg1 and the cached response document in obj.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.presenter.xml.ResponseDocument;

/**
 * PresentBookPresenter
 *
 */
public final class PresentBookPresenter extends AbsPresenter {

    public PresentBookPresenter(final Context context, final Handler handler) {
        super(context, handler);
    }

    @Override
    public void onResult(String returnCode, Bundle reqInfo) {

        // The document is read before the return code is parsed, so it is loaded even when parsing
        // then throws.
        ResponseDocument rsp = loadCachedDoc();

        Message msg = new Message();
        msg.arg1 = Integer.parseInt(returnCode);
        msg.obj = rsp;
        msg.what = 74;
        this.handler.sendMessage(msg);
    }

    @Override
    protected String getRequestName() {
        return "presentBook";
    }

}
