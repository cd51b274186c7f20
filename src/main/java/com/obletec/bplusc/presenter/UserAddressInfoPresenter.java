/*
 * Delivers the "getUserAddressInfo" result to the Handler as a message with what 47, the parsed
 * return code and the cached response document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class UserAddressInfoPresenter extends AbsPresenter {


    public UserAddressInfoPresenter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public void onResult(String returnCode, Bundle reqInfo) {
        
        Message msg = new Message();
        // Integer.parseInt throws on non-numeric text, so nothing is sent.
        msg.arg1 = Integer.parseInt(returnCode);
        msg.obj = loadCachedDoc();
        msg.what = 47;  

        this.handler.sendMessage(msg);

    }

    @Override
    protected String getRequestName() {
        return "getUserAddressInfo";
    }

}
