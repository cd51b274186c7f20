/*
 * Sends the "deleteBookmark" request and reports only the result flag to the handler as message
 * 38, with no document attached.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class DeleteBookmarkPresenter extends AbsPresenter {
    public DeleteBookmarkPresenter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public final void onResult(String flag, Bundle b) {
        Message msg = new Message();
        msg.what = 38;
        // flag must parse as an integer or valueOf throws.
        msg.arg1 = Integer.valueOf(flag);
        handler.sendMessage(msg);
    }

    @Override
    protected final String getRequestName() {
        return "deleteBookmark";
    }
}
