/*
 * Reports the "modifyUserAddress" outcome as a message with what 48 and the parsed return code,
 * without a response document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class ModifyUserAddressPresenter extends AbsPresenter {
    public ModifyUserAddressPresenter(final Context context, final Handler handler) {
        super(context, handler);
    }

    @Override
    public void onResult(String returnCode, Bundle reqInfo) {

        Message msg = new Message();
        // Integer.parseInt throws on non-numeric text, which stops the message from being sent.
        msg.arg1 = Integer.parseInt(returnCode);
        msg.what = 48;

        this.handler.sendMessage(msg);
    }

    @Override
    protected String getRequestName() {
        return "modifyUserAddress";
    }
}
