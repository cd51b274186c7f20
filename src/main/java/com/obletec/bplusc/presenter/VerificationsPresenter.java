/*
 * Logs the "getVerifications" result code and forwards the raw reply bundle to the handler, rather
 * than a parsed document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.util.Logger;

public final class VerificationsPresenter extends AbsPresenter {

    public VerificationsPresenter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public final void onResult(String code, Bundle bundle) {
        Logger.error("VerifyLog", "resultCode is " + code);
        // what is never set, so it keeps its default of 0, and the handler sees this reply under
        // what = 0.
        Message msg = new Message();

        msg.arg1 = Integer.valueOf(code);
        // The whole reply bundle goes in obj, so the handler reads the reply fields straight from
        // it.
        msg.obj = bundle;

        handler.sendMessage(msg);
    }

    @Override
    protected final String getRequestName() {
        return "getVerifications";
    }
}
