/*
 * Forwards the "saveAOIToken" return code to the Handler as a message with what 100 and no
 * response document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class SaveAoiTokenPresenter extends AbsPresenter {
    
    public SaveAoiTokenPresenter(final Context context, final Handler handler) {

        super(context, handler);
    }

    @Override
    public void onResult(final String returnCode, final Bundle reqInfo) {
        
        Message msg = new Message();
        msg.what = 100;
        // Integer.valueOf throws on non-numeric text, so then no message is sent.
        msg.arg1 = Integer.valueOf(returnCode);
        this.handler.sendMessage(msg);

    }

    @Override
    protected String getRequestName() {
        return "saveAOIToken";
    }
    
}
