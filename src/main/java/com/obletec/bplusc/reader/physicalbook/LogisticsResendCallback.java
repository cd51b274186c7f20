/*
 * Answers the logistics retry dialog: on resend, request code 32 makes the screen request the
 * logistics data again. Any other code, or declining, does nothing.
 */
package com.obletec.bplusc.reader.physicalbook;

import com.obletec.bplusc.login.LoginResendCallback;

final class LogisticsResendCallback
    implements LoginResendCallback
{

    final LogisticsInfoHandler handler;
    private final int requestCode;

    LogisticsResendCallback(LogisticsInfoHandler logisticsInfoHandler, int code)
    {
        handler = logisticsInfoHandler;
        requestCode = code;
    }

    public final void resendRequest(boolean resend)
    {
        if(resend)
        {
            switch(requestCode)
            {
            case 32:
                handler.activity.requestLogistics();
                break;
            }
            return;
        } else
        {
            return;
        }
    }
}
