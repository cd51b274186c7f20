/*
 * Reports the "setDefaultUserAddress" outcome as a message with what 51 that holds only the parsed
 * return code.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class SetDefaultUserAddressPresenter extends AbsPresenter {
  
    public SetDefaultUserAddressPresenter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public void onResult(String returnCode, Bundle reqInfo) {

        Message msg = new Message();
        // Integer.parseInt throws NumberFormatException for non-numeric text, and the Handler then
        // receives nothing.
        msg.arg1 = Integer.parseInt(returnCode);
        msg.what = 51;  

        this.handler.sendMessage(msg);

    }

    @Override
    protected String getRequestName() {
        return "setDefaultUserAddress";
    }

}
