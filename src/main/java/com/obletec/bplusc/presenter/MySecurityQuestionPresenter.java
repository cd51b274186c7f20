/*
 * Relays the "getMySecurityQuestion" reply as message 80, with the parsed code and the cached
 * document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class MySecurityQuestionPresenter  extends AbsPresenter {

    public MySecurityQuestionPresenter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public final void onResult(final String code, final Bundle bundle) {
        final Message msg = new Message();
        msg.what = 80;
        // For example, "0" becomes arg1 = 0. A null or non-numeric code throws before anything is
        // sent.
        msg.arg1 = Integer.valueOf(code);
        msg.obj = loadCachedDoc();
        handler.sendMessage(msg);
    }

    @Override
    protected final String getRequestName() {
        return "getMySecurityQuestion";
    }
}
