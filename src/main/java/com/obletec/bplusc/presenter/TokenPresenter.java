/*
 * Relays the "getToken" reply as message 18, with the parsed result code in arg1 and the cached
 * document in obj.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 获取token
 */
public final class TokenPresenter  extends AbsPresenter {

    /**
     * 构造方法
     * 
     * @param context 上次context
     * @param handler 用于处理返回消息
     */
    public TokenPresenter(Context context,
            Handler handler) {
        super(context, handler);
    }

    @Override
    public final void onResult(final String code, final Bundle bundle) {
        Message msg = new Message();
        msg.what = 18;
        // For example, "0" gives arg1 = 0. A null code throws NumberFormatException, and no
        // message goes out.
        msg.arg1 = Integer.valueOf(code);
        msg.obj = super.loadCachedDoc();
        handler.sendMessage(msg);
    }

    @Override
    protected final String getRequestName() {
        return "getToken";
    }

}
