/*
 * Decides what happens after the error dialog's login step for a failed password change. If login
 * succeeded and the network is Wi-Fi or mobile data, the change is resubmitted through
 * submitPasswordChange; in every other case the WlanModifyPassword activity is finished.
 */
package com.obletec.bplusc.reader.recentlyread;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.httpservice.network.NetworkType;
import com.obletec.bplusc.login.LoginResendCallback;

final class ModifyPasswordLoginCallback implements LoginResendCallback
{
    final ModifyPasswordHandler handler;

    ModifyPasswordLoginCallback(final ModifyPasswordHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void resendRequest(final boolean resendRequestWithLoginResult)
    {
        if (resendRequestWithLoginResult)
        {
            // Any other NetworkType value closes the screen instead of retrying.
            if ((NetworkMonitor.getInstance(handler.activity).getNetworkType() == NetworkType.WIFI)
                    || (NetworkMonitor.getInstance(handler.activity).getNetworkType() == NetworkType.MOBILE_NET))
            {
                WlanModifyPassword.submitPasswordChange(handler.activity);
            }
            else
            {
                handler.activity.finish();
            }
        }
        else
        {
            handler.activity.finish();
        }
    }
}
