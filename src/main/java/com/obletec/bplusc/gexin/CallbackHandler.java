/*
 * Forwards a reply to a ResultCallback as onResult(arg1, what) on the Looper of the thread that
 * created it, then quits the optional Looper, which ends the loop that fetchGexinToken blocks in.
 */
package com.obletec.bplusc.gexin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CallbackHandler extends Handler {

    final GexinManager manager;
    private ResultCallback callback;
    private final Looper looper;

    public CallbackHandler(GexinManager manager0, ResultCallback callback0, Looper looper0) {
        super();
        manager = manager0;
        callback = callback0;
        looper = looper0;
    }

    public final void handleMessage(Message msg) {
        if(callback != null) {
            callback.onResult(msg.arg1, msg.what);
        }
        if(looper != null) {
            looper.quit();
        }
    }
}
