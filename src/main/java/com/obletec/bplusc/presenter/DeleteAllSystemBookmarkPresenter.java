/*
 * Sends the "deleteAllSystemBookmark" request. On result it posts message 39 to the handler, with
 * the parsed cached response as obj and the flag as arg1.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class DeleteAllSystemBookmarkPresenter extends AbsPresenter {

    public DeleteAllSystemBookmarkPresenter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public final void onResult(String flag, Bundle b) {
        Message msg = new Message();
        msg.obj = loadCachedDoc();
        msg.what = 39;
        // flag must be a decimal integer string; otherwise Integer.valueOf throws
        // NumberFormatException.
        msg.arg1 = Integer.valueOf(flag);
        handler.sendMessage(msg);
    }

    @Override
    protected final String getRequestName() {
        return "deleteAllSystemBookmark";
    }
}
