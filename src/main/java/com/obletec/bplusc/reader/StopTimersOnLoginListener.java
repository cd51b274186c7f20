/*
 * Login-retry callback that ignores the result and stops the FascicleList's presenter and
 * secondaryPresenter, each only when present and running, so stop is never called on a null or
 * idle presenter.
 */
package com.obletec.bplusc.reader;

import com.obletec.bplusc.login.LoginResendCallback;

final class StopTimersOnLoginListener implements LoginResendCallback {
    final FascicleList cntrl;

    StopTimersOnLoginListener(final FascicleList cntrl) {
        this.cntrl = cntrl;
    }

    @Override
    public final void resendRequest(final boolean b) {
        if (this.cntrl.presenter != null && this.cntrl.presenter.isRunning()) {
            this.cntrl.presenter.stop();
        }
        if (this.cntrl.secondaryPresenter != null && this.cntrl.secondaryPresenter.isRunning()) {
            this.cntrl.secondaryPresenter.stop();
        }
    }
}
