/*
 * Logs the "recommendMsgClick" return code and forwards it to the Handler as a message with what
 * 101 and no response document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.util.Logger;

public final class RecommendMsgClickPresenter extends AbsPresenter {
    /**
     * Log tag used by onResult.
     */
    private final String tag = "recommendMsgClickPresenter";
    public RecommendMsgClickPresenter(final Context context, final Handler handler) {
        super(context, handler);
    }

    @Override
    public void onResult(String returnCode, Bundle reqInfo) {
        // Logging comes before parsing, so a non-numeric code is still recorded before
        // Integer.valueOf throws.
        Logger.info(tag, "resultCode = " + returnCode);
        Message msg = new Message();
        msg.what = 101;
        msg.arg1 = Integer.valueOf(returnCode);
        this.handler.sendMessage(msg);

    }

    @Override
    protected String getRequestName() {
        return "recommendMsgClick";
    }
}
