/*
 * Sends the score again after a login prompt, but only when the resend is reported as done with
 * login; otherwise nothing is sent.
 */
package com.obletec.bplusc.reader;

import com.obletec.bplusc.login.LoginResendCallback;

final class ScoringLoginCallback implements LoginResendCallback
{
    final ReaderBottomBarScoring owner;

    ScoringLoginCallback(ReaderBottomBarScoring scoring)
    {
        this.owner = scoring;
    }

    @Override
    public final void resendRequest(boolean withLogin)
    {
        if (withLogin)
            ReaderBottomBarScoring.sendScoring(owner);
    }
}
