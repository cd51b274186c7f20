/*
 * Relays the "getUserNotes" reply as message 96, with the cached document and the result code.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 阅读心得
 * 
 */
public final class UserNotesPresenter extends AbsPresenter {

    public UserNotesPresenter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public final void onResult(String code, Bundle bundle) {
        final Message msg = new Message();
        msg.obj = super.loadCachedDoc();
        msg.what = 96;
        // The code is parsed after loading, so a non-numeric code throws only once loadCachedDoc
        // has run.
        msg.arg1 = Integer.valueOf(code);
        handler.sendMessage(msg);
    }

    @Override
    protected final String getRequestName() {
        return "getUserNotes";
    }

}
