/*
 * Reports the "updateUserNote" result as a message with what 88, the return code and the cached
 * response document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class UpdateUserNotePresenter extends AbsPresenter {

    public UpdateUserNotePresenter(final Context context, final Handler handler) {
        super(context, handler);
    }

    @Override
    public void onResult(final String returnCode, final Bundle reqInfo) {

        Message msg = new Message();
        msg.arg1 = Integer.parseInt(returnCode);
        msg.obj = loadCachedDoc();
        msg.what = 88;
        // With a null handler the result, including the loaded document, is dropped without
        // notice.
        if (handler != null) {
            handler.sendMessage(msg);
        }

    }

    @Override
    protected String getRequestName() {
        return "updateUserNote";
    }

}
