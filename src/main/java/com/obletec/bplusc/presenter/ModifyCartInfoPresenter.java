/*
 * Forwards the "modifyCartInfo" outcome to the Handler as a message with what 57, the parsed
 * return code and the cached response document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 购物车管理Presenter
 *
 */
public final class ModifyCartInfoPresenter extends AbsPresenter {
    public ModifyCartInfoPresenter(final Context context,
            final Handler handler) {
        super(context, handler);
    }

    @Override
    public void onResult(String returnCode, Bundle reqInfo) {
        Message msg = new Message() ;
        // A non-numeric returnCode throws NumberFormatException here, so the Handler then receives
        // nothing.
        msg.arg1 = Integer.parseInt(returnCode) ;
        msg.obj = loadCachedDoc() ;
        msg.what = 57 ;
        this.handler.sendMessage(msg) ;
    }

    @Override
    protected String getRequestName() {
        return "modifyCartInfo" ;
    }

}
