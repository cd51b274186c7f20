/*
 * Sends the "getBookOrder" request. On result it posts message 30 carrying the parsed flag and the
 * cached response document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class GetBookOrderPresenter extends AbsPresenter {
    public GetBookOrderPresenter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public final void onResult(String flag, Bundle b) {
        Message msg = new Message();
        // The flag must be a decimal integer string.
        msg.arg1 = Integer.parseInt(flag);
        msg.obj = loadCachedDoc();
        msg.what = 30;
        handler.sendMessage(msg);
    }

    @Override
    protected final String getRequestName() {
        return "getBookOrder";
    }
}
