package com.melderio.client.dsxs.wxapi;

import com.obletec.bplusc.login.LoginResendCallback;

/**
 * Login retry callback. It resubmits the share record only when needResend is true.
 */
final class WXEntryRetryCallback implements LoginResendCallback {
    final WXEntryActivity activity;

    WXEntryRetryCallback(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resendRequest(boolean needResend) {
        if (needResend) {
            this.activity.submitShareRecord();
        }
    }
}
