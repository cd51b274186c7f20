/*
 * Hands the "searchPhysicalContent" result to the Handler as a message with what 78, the parsed
 * return code and the cached response document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * SearchPhysicalContentPresenter
 *
 */
public final class SearchPhysicalContentPresenter extends AbsPresenter {

    public SearchPhysicalContentPresenter(final Context context, final Handler handler) {
        super(context, handler);
    }

    @Override
    public void onResult(final String returnCode, final Bundle reqInfo) {

        final Message msg = new Message();
        msg.arg1 = Integer.parseInt(returnCode);
        // The document is attached whatever the return code is, zero or not.
        msg.obj = loadCachedDoc();
        msg.what = 78;
        this.handler.sendMessage(msg);

    }

    @Override
    public String getRequestName() {
        return "searchPhysicalContent";
    }
}
