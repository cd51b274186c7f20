/*
 * Relays the "getUserInfo" reply as message 17, with the parsed result code and the cached
 * document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 获取用户信息
 * 
 */
public final class UserInfoPresenter extends AbsPresenter {

    public UserInfoPresenter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public final void onResult(final String code, final Bundle bundle) {
        final Message msg = new Message();
        msg.what = 17;
        msg.arg1 = Integer.valueOf(code);

        // The document is attached whatever arg1 holds, so failure codes still carry whatever
        // loadCachedDoc returns.
        msg.obj = super.loadCachedDoc();

        handler.sendMessage(msg);
    }

    @Override
    protected final String getRequestName() {
        return "getUserInfo";
    }

}
