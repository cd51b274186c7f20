/*
 * Handler passed to DownloadUtils.startDownload by the view. On message code 20 it dismisses the
 * view's loading dialog if one is showing, and it ignores every other code.
 */
package com.obletec.bplusc.fasciclemanagement;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    final FascicleDownloadView downloadView;

    MessageHandler(FascicleDownloadView fascicleDownloadView) {
        this.downloadView = fascicleDownloadView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 20:
                if (downloadView.loadingDialog != null && downloadView.loadingDialog.isShowing()) {
                    downloadView.loadingDialog.dismiss();
                }
                break;
        }
    }
}
