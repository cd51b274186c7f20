/*
 * Reports the "addFavorite" result to the caller's Handler as one message with what 6, the parsed
 * return code in arg1 and the cached response document in obj.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.presenter.xml.ResponseDocument;

public final class AddFavoritePresenter extends AbsPresenter {
    public AddFavoritePresenter(final Context context, final Handler handler) {
        super(context, handler);
    }

    @Override
    public void onResult(String returnCode, Bundle reqInfo) {
        ResponseDocument rsp  = loadCachedDoc();
        
        Message msg = new Message();
        msg.obj = rsp;
        msg.what = 6;
        // Integer.valueOf throws NumberFormatException on a non-numeric returnCode, so then
        // nothing is sent.
        msg.arg1 = Integer.valueOf(returnCode);
        this.handler.sendMessage(msg);
        
    }
    
    @Override
    protected String getRequestName() {
        return "addFavorite";
    }
}
