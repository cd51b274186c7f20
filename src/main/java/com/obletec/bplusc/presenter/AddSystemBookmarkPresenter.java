/*
 * Sends the "addSystemBookmark" result to the Handler with what 5, the parsed return code in arg1
 * and the cached response document in obj.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class AddSystemBookmarkPresenter extends AbsPresenter {

    public AddSystemBookmarkPresenter(final Context context, final Handler handler) {

        super(context, handler);
    }

    @Override
    public void onResult(String returnCode, Bundle reqInfo) {

        Message msg = new Message();
        msg.arg1 = Integer.valueOf(returnCode);
        // The document is attached for every return code, not only for a zero one.
        msg.obj = loadCachedDoc();
        msg.what = 5;
        this.handler.sendMessage(msg);
    }

    @Override
    protected String getRequestName() {
        return "addSystemBookmark";
    }

}
