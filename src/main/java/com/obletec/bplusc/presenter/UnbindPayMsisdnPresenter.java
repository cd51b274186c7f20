/*
 * Forwards the "unbindPayMsisdn" outcome to the Handler as a message with what 87, the cached
 * response document and the parsed return code.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * UnbindPayMsisdnPresenter
 * 
 * 
 */
public final class UnbindPayMsisdnPresenter extends AbsPresenter {

    public UnbindPayMsisdnPresenter(final Context context, final Handler handler) {
        super(context, handler);
    }

    @Override
    public void onResult(final String returnCode, final Bundle reqInfo) {

        Message msg = new Message();
        // The document is loaded before the code is parsed, so a non-numeric code still loads it
        // but sends nothing.
        msg.obj = loadCachedDoc();
        msg.what = 87;
        msg.arg1 = Integer.valueOf(returnCode);
        handler.sendMessage(msg);
    }

    @Override
    protected String getRequestName() {
        return "unbindPayMsisdn";
    }
}
