package com.obletec.bplusc.reader;

import com.obletec.bplusc.login.LoginResendCallback;

final class BindPaymentResendListener implements LoginResendCallback {
    private final int requestType;
    final BindPaymentNumber owner;

    BindPaymentResendListener(BindPaymentNumber owner, int requestType) {
        this.owner = owner;
        this.requestType = requestType;
    }

    /**
     * Request type 33 sends the SMS verify code request again, 34 the bind request. The resend
     * flag is not checked.
     */
    @Override
    public final void resendRequest(boolean resend) {
        if (this.requestType == 33) {
            this.owner.sendRequest("getSMSVerifyCode");
        } else if (this.requestType == 34) {
            this.owner.sendRequest("bindPayMsisdn");
        }
    }
}
