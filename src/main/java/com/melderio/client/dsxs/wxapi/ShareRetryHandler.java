/*
 * Login-resend callback for the share error dialog. When told to resend, it resubmits the share
 * record through the handler's activity; otherwise it does nothing.
 */
package com.melderio.client.dsxs.wxapi;

import com.obletec.bplusc.login.LoginResendCallback;

final class ShareRetryHandler implements LoginResendCallback {
    final ShareMessageHandler handler;

    ShareRetryHandler(ShareMessageHandler shareMessageHandler) {
        handler = shareMessageHandler;
    }

    @Override
    public final void resendRequest(boolean isResend) {
        if (isResend) {
            handler.activity.submitShareRecord();
        }
    }
}
