/*
 * Timeout ticker for the modeless LoadingDialog: each message increments elapsedSeconds and
 * reposts itself until the limit, then dismisses with no message.
 */
package com.obletec.bplusc.view;

import android.os.Handler;
import android.os.Message;

final class DialogTimeoutHandler extends Handler {
    final LoadingDialog owner;

    DialogTimeoutHandler(LoadingDialog loadingdialog) {
        super();
        owner = loadingdialog;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // show sends the first tick with no delay, so dismissal comes 60 × 900 ms = 54 s later.
        if (owner.elapsedSeconds >= 60) {
            owner.dismiss();
        } else {
            owner.elapsedSeconds++;
            sendEmptyMessageDelayed(0, 900L);
        }
    }
}
