package com.obletec.bplusc.reader;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.util.ErrorMessages;

/**
 * Results of BindPaymentNumber's requests: what 33 getSMSVerifyCode, what 34 bindPayMsisdn, with
 * the result code in arg1.
 */
final class BindPaymentHandler extends Handler {
    final BindPaymentNumber owner;

    BindPaymentHandler(BindPaymentNumber owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        owner.dismissLoading();
        String code = String.valueOf(msg.arg1);
        if ("0".equals(code)) {
            if (msg.what == 34) {
                owner.onBound();
            }
            return;
        }
        // A session error is handled by ErrorDialogHelper, which resends the request afterwards.
        if ("-1".equals(code) || "7071".equals(code)) {
            if (!ErrorDialogHelper.isDialogShowing(owner)) {
                new ErrorDialogHelper(owner).showError(code,
                        new BindPaymentResendListener(owner, msg.what));
            }
            return;
        }
        Toast.makeText(owner, ErrorMessages.getMessage(code), Toast.LENGTH_SHORT).show();
    }
}
