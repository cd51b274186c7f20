package com.obletec.bplusc.presenter.nativerequest;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.presenter.AbsPresenter;

/**
 * Saves user settings on the server ("updateUserInfo"): the caller gives parallel "names" and
 * "values" arrays and their "totalRecordCount". The handler gets only the result code, in arg1.
 */
public final class RequestPresenter extends AbsPresenter {

    public RequestPresenter(final Context context, final Handler handler) {
        super(context, handler);
    }

    @Override
    public void onResult(String returnCode, Bundle reqInfo) {
        Message msg = new Message();
        msg.arg1 = Integer.valueOf(returnCode);
        this.handler.sendMessage(msg);
    }

    @Override
    protected String getRequestName() {
        return "updateUserInfo";
    }
}
