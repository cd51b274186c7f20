/*
 * Timeout ticker for one ProgressDialogQueue. Each message bumps the owner's progress and reposts
 * itself 900 ms later; at 100 it shows a timeout toast and dismisses the owner. Starting from 0
 * with an immediate first tick, the 101st tick arrives about 90 seconds after show().
 */
package com.obletec.bplusc.controls;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;

final class ProgressTickHandler extends Handler {
    final ProgressDialogQueue owner;

    ProgressTickHandler(ProgressDialogQueue owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.error("ProgressAlertDialog", "progress=" + owner.progress);
        if (owner.progress >= 100) {
            Logger.error("ProgressAlertDialog", "MAX_PROGRESS begin");
            String msgTips = owner.context.getString(R.string.wait_for_read_timeout);
            Toast.makeText(owner.context, msgTips, Toast.LENGTH_SHORT).show();
            Logger.error("ProgressAlertDialog", "MAX_PROGRESS end");
            // No tick is posted on this branch, so the chain ends here even if dismiss takes its
            // leaked-window path.
            owner.dismiss();
        } else {
            owner.progress += 1;
            sendEmptyMessageDelayed(0, 900);
        }
    }
}
