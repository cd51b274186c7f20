/*
 * Relays the "markContent" reply as message 65 with the result code. Whether a document rides
 * along depends on that code.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class MarkContentPresenter extends AbsPresenter {

    public MarkContentPresenter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public final void onResult(final String code, final Bundle bundle) {
        final Message msg = new Message();
        // Integer.valueOf runs before the string comparison below, so a non-numeric code throws
        // even though it could never match.
        msg.arg1 = Integer.valueOf(code);
        msg.what = 65;
        // 仅在结果码为 0 或 7102 时读取返回文档
        if(code.equalsIgnoreCase("0")||code.equalsIgnoreCase("7102")) {
           msg.obj = super.loadCachedDoc();
        }
      

        // For codes other than "0" and "7102", obj stays null, so the handler must check arg1
        // before casting it.
        handler.sendMessage(msg);
    }

    @Override
    public final String getRequestName() {
        return "markContent";
    }
}
