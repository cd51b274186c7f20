/*
 * Reports the "submitMonthlyTicket" outcome as a message with what 15, and attaches the cached
 * response document only for the return codes "0" and "7107".
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class SubmitMonthlyTicketPresenter extends AbsPresenter {
    
    public SubmitMonthlyTicketPresenter(final Context context, final Handler handler) {

        super(context, handler);
    }

    @Override
    public void onResult(String returnCode, Bundle reqInfo) {

        Message msg = new Message();
        msg.arg1 = Integer.valueOf(returnCode);
        // For "7107", arg1 is 7107 and obj holds the document; for any other code, for example
        // "1", obj stays null.
        if(returnCode.equalsIgnoreCase("0") || returnCode.equalsIgnoreCase("7107"))
            msg.obj = loadCachedDoc();
        msg.what = 15;          
        handler.sendMessage(msg);
    }

    @Override
    protected String getRequestName() {
        return "submitMonthlyTicket";
    }
}
