/*
 * Reports the "shareContentWibo" outcome to the Handler as a message with what 64 that holds only
 * the return code.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class ShareContentPresenter extends AbsPresenter {
    
    public ShareContentPresenter(final Context context, final Handler handler) {

        super(context, handler);
    }

    @Override
    public void onResult(String returnCode, Bundle reqInfo) {
        
        Message msg = new Message();
        msg.arg1 = Integer.parseInt(returnCode);
        // obj is left null, so the receiver sees only arg1.
        msg.what = 64;          
        handler.sendMessage(msg);
    }

    @Override
    protected String getRequestName() {
        return "shareContentWibo";
    }

}
