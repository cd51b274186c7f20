/*
 * Resends the unbind request after the error dialog's login step succeeds, reusing AccountBinder's
 * handler so the new reply reaches UnbindResultHandler again; if login fails, nothing is sent.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.os.Bundle;

import com.obletec.bplusc.login.LoginResendCallback;
import com.obletec.bplusc.presenter.UnbindPayMsisdnPresenter;

final class UnbindRetryCallback implements LoginResendCallback
{
    final UnbindResultHandler unbindResultHandler;

    UnbindRetryCallback(UnbindResultHandler unbindResultHandler)
    {
        this.unbindResultHandler = unbindResultHandler;
    }

    @Override
    public final void resendRequest(boolean resendRequestWithLoginResult)
    {
        if (resendRequestWithLoginResult)
        {
            UnbindPayMsisdnPresenter unbindPayMsisdn = new UnbindPayMsisdnPresenter(unbindResultHandler.accountBinder.context, unbindResultHandler.accountBinder.handler);
            // A null Bundle is passed, the same as in the first request from bindAccount.
            unbindPayMsisdn.sendRequest((Bundle) null);
        }
    }
}
