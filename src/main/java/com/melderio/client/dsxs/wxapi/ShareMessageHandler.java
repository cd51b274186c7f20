/*
 * Handles results posted to the share activity's handler, where message.arg1 carries a result code
 * and message.what picks the kind of result. The code is checked first. Any non-zero code closes
 * the progress indicator and finishes the activity, and codes 7071, 9009, -1 and -2 also get a
 * dialog or a toast before that. The what value is handled afterwards, whatever the code. Value
 * 116 stores the short share link, and value 1 downloads the big logo; each sends the share
 * message only when the activity's image is ready.
 */
package com.melderio.client.dsxs.wxapi;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.content.SharedInstanceHolder;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;

final class ShareMessageHandler extends Handler {

    final WXEntryActivity activity;

    ShareMessageHandler(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message != null) {
            // arg1 is turned into text so it can be compared with the string codes below. Code 0
            // is the only one that keeps the activity open.
            String errorCode = String.valueOf(message.arg1);
            int what = message.what;
            if (errorCode != null && errorCode.equalsIgnoreCase("7071")) {
                WXEntryActivity.dismissProgress(this.activity);
                if (!ErrorDialogHelper.isDialogShowing(this.activity)) {
                    // The dialog is skipped when one is already showing, so repeated 7071 results
                    // do not stack dialogs. Its retry callback resubmits the share record.
                    new ErrorDialogHelper(this.activity).showError(errorCode, new ShareRetryHandler(this));
                }
            }
            if (errorCode != null && errorCode.equalsIgnoreCase("9009")) {
                WXEntryActivity.dismissProgress(this.activity);
                Toast.makeText(this.activity, ErrorMessages.getMessage(errorCode), Toast.LENGTH_SHORT).show();
            }
            if (errorCode != null && (errorCode.equalsIgnoreCase("-1") || errorCode.equalsIgnoreCase("-2"))) {
                WXEntryActivity.dismissProgress(this.activity);
                Toast.makeText(this.activity, ErrorMessages.getMessage(errorCode), Toast.LENGTH_SHORT).show();
            }
            // Codes 7071, 9009, -1 and -2 are also non-zero, so after their own handling they
            // reach this branch too and finish the activity.
            if (errorCode != null && !errorCode.equalsIgnoreCase("0")) {
                WXEntryActivity.dismissProgress(this.activity);
                this.activity.finish();
            }
            switch (what) {
                case 116: {
                    ResponseDocument data = (ResponseDocument) message.obj;
                    if (data != null) {
                        SharedInstanceHolder.getInstance();
                        String shareURLString = null;
                        // When the path yields no node list, the URL stays null, and that null is
                        // still stored in the activity.
                        ResponseNode node = data.getNodes("Response.GetShareLinkRsp.shareShortUrl") == null
                                ? null
                                : data.getNodes("Response.GetShareLinkRsp.shareShortUrl").get(0);
                        if (node != null) {
                            shareURLString = node.getText();
                        }
                        this.activity.shareUrl = shareURLString;
                        Logger.info(this.activity.logTag, "shareURL = " + this.activity.shareUrl);
                        // The message is sent only if the image is already ready, but finishShare
                        // runs either way.
                        if (this.activity.imageReady) {
                            WXEntryActivity.dismissProgress(this.activity);
                            this.activity.sendWxMessage();
                        }
                        WXEntryActivity.finishShare(this.activity);
                    }
                    break;
                }
                case 1:
                    if (this.activity.imageReady) {
                        WXEntryActivity.dismissProgress(this.activity);
                        this.activity.downloadImage(this.activity.bigLogoUrl);
                        this.activity.sendWxMessage();
                    }
                    WXEntryActivity.finishShare(this.activity);
                    break;
                default:
                    break;
            }
        }
    }
}
