/*
 * Turns the reply to the "authenticate4" request into a handler message. Unlike most presenters,
 * it sends the cache path itself rather than a loaded document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 登录认证
 */
public final class Authenticate4Presenter extends AbsPresenter {
    /**
     * 构造方法
     * 
     * @param context 上次context
     * @param handler 用于处理返回消息
     */
    public Authenticate4Presenter(Context context,
            Handler handler) {
        super(context, handler);

    }

    @Override
    public final void onResult(final String code, final Bundle bundle) {
        Message msg = new Message();
        msg.what = 16;
        // Integer.valueOf throws NumberFormatException on a null or non-numeric code, so in that
        // case no message is sent.
        msg.arg1 = Integer.valueOf(code);
        // The handler receives the path string from getCachePath and must read the file itself.
        msg.obj = super.getCachePath();
        
        handler.sendMessage(msg);
    }
    
    @Override
    protected final String getRequestName() {
        return "authenticate4";
    }

}
