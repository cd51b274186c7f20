/*
 * Timeout ticker for the default LoadingDialog: each message increments elapsedSeconds and reposts
 * itself 900 ms later. At 60 it shows the read-timeout toast and dismisses.
 */
package com.obletec.bplusc.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melderio.client.dsxs.R;

final class ToastTimeoutHandler extends Handler {
    final LoadingDialog owner;

    ToastTimeoutHandler(LoadingDialog loadingdialog) {
        super();
        owner = loadingdialog;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // The first tick comes from show with no delay, so the toast appears about 60 × 900 ms =
        // 54 s later.
        if (owner.elapsedSeconds >= 60) {
            String text = owner.context.getString(R.string.wait_for_read_timeout);
            Toast.makeText(owner.context, text, Toast.LENGTH_SHORT).show();
            owner.dismiss();
        } else {
            owner.elapsedSeconds++;
            sendEmptyMessageDelayed(0, 900L);
        }
    }
}
