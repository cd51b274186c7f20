/*
 * Sends the "modifyPassword" return code to the Handler in arg1 of a bare message.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 
 * ClassName: ModifyPasswordPresenter <br/>
 */
public final class ModifyPasswordPresenter extends AbsPresenter {


    public ModifyPasswordPresenter(final Context context, final Handler handler) {
        super(context, handler);
    }

    @Override
    public void onResult(String returnCode, Bundle reqInfo) {
        Message msg = new Message() ;
        msg.arg1 = Integer.valueOf(returnCode);
        // Neither what nor obj is set, so what stays 0 and obj stays null, and only arg1 carries
        // the outcome.
        this.handler.sendMessage(msg);
    }

    @Override
    protected String getRequestName() {
        return "modifyPassword";
    }
}
