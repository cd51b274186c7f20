/*
 * Resends the update check when the user confirms the error dialog, reusing the presenter stored
 * on HelpAbout; a false answer does nothing.
 */
package com.obletec.bplusc.help;

import android.os.Bundle;

final class UpdateResendCallback implements com.obletec.bplusc.login.LoginResendCallback
{
    final UpdateCheckHandler handler;

    UpdateResendCallback(UpdateCheckHandler handler1)
    {
        handler = handler1;
    }

    public final void resendRequest(boolean resend)
    {
        if(resend)
        {
            HelpAbout.showProgressDialog(handler.activity);
            handler.activity.updatePresenter.sendRequest((Bundle) null);
        }
    }
}
