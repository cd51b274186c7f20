/*
 * Hands each received message to the manager's handleResult: arg1 as a status string, what as the
 * result kind, obj as the payload.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.os.Handler;
import android.os.Message;

final class ListeningBookHandler extends Handler {

    private final ListeningBookManager manager;

    ListeningBookHandler(final ListeningBookManager mgr) {
        super();

        manager = mgr;
    }

    @Override
    public final void handleMessage(final Message msg) {
        manager.handleResult(String.valueOf(msg.arg1), msg.what, msg.obj);
    }

}
