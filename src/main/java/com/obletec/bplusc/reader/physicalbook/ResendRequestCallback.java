/*
 * Handles the answer to a login resend prompt. Only when resending is allowed and the stored
 * request code is 30 does it ask the handler's owner to send its request again. Any other code is
 * ignored.
 */
package com.obletec.bplusc.reader.physicalbook;

import com.obletec.bplusc.login.LoginResendCallback;

final class ResendRequestCallback implements LoginResendCallback {

    private final int requestCode;
    final OrderMessageHandler handler;

    ResendRequestCallback(OrderMessageHandler handler, int code) {
        this.handler = handler;
        this.requestCode = code;
    }

    @Override
    public final void resendRequest(boolean resend) {
        if (resend && this.requestCode == 30) {
            this.handler.owner.sendRequest();
        }
    }
}
