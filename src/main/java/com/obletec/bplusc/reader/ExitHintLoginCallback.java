/*
 * Retries the exit-hint request after login, but only when login happened and the callback was
 * created with request code 7.
 */
package com.obletec.bplusc.reader;

import com.obletec.bplusc.login.LoginResendCallback;

final class ExitHintLoginCallback implements LoginResendCallback
{
    final ReaderExitHint owner;

    private final int requestCode;

    ExitHintLoginCallback(ReaderExitHint hint, int requestCode)
    {
        this.owner = hint;
        this.requestCode = requestCode;
    }

    @Override
    public final void resendRequest(boolean withLogin)
    {
        if (withLogin && requestCode == 7)
        {
            // The hint state is cleared before the reload, so the reload starts from empty state.
            ReaderExitHint.clearHintState(owner);
            ReaderExitHint.reloadHint(owner);
        }
    }
}
