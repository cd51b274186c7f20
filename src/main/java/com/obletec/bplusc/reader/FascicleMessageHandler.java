/*
 * Forwards each message to FascicleList.handleResult, turning arg1 into the status string and
 * passing what as the request code along with the message's data Bundle.
 */
package com.obletec.bplusc.reader;

import android.os.Handler;
import android.os.Message;

final class FascicleMessageHandler extends Handler {
    final FascicleList cntrl;

    FascicleMessageHandler(final FascicleList cntrl) {
        this.cntrl = cntrl;
    }

    @Override
    public final void handleMessage(final Message message) {
        super.handleMessage(message);
        this.cntrl.handleResult(String.valueOf(message.arg1), message.what, message.getData());
    }
}
