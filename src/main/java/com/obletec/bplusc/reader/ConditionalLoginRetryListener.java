/*
 * Acts on a login retry result only for request code 23 while the FascicleList still has
 * loginRequired set. Success resets its presenter and calls refresh, failure calls finish, and any
 * other case does nothing.
 */
package com.obletec.bplusc.reader;

import com.obletec.bplusc.login.LoginResendCallback;

final class ConditionalLoginRetryListener implements LoginResendCallback {
    private final int requestCode;
    final FascicleList cntrl;

    ConditionalLoginRetryListener(final FascicleList cntrl, final int requestCode) {
        this.cntrl = cntrl;
        this.requestCode = requestCode;
    }

    @Override
    public final void resendRequest(final boolean b) {
        if (b) {
            if (this.requestCode == 23 && this.cntrl.loginRequired) {
                this.cntrl.presenter.reset();
                this.cntrl.refresh();
            }
            return;
        }
        if (this.requestCode == 23 && this.cntrl.loginRequired) {
            this.cntrl.finish();
        }
    }
}
