/*
 * Answers the error dialog's resend choice for address requests: a resend for request code 49
 * closes the progress dialog and reloads the address list. Declining closes the screen when
 * finishOnError is set.
 */
package com.obletec.bplusc.reader.physicalbook;

import com.obletec.bplusc.login.LoginResendCallback;

final class BookOrderResendCallback
    implements LoginResendCallback
{

    final AddressMessageHandler host;
    private final int requestCode;

    BookOrderResendCallback(AddressMessageHandler addressMessageHandler, int code)
    {
        host = addressMessageHandler;
        requestCode = code;
    }

    public final void resendRequest(boolean resend)
    {
        if(resend)
        {
            // Other request codes are ignored on resend.
            if(requestCode == 49)
            {
                host.management.progressDialog.dismiss();
                host.management.loadAddressList();
            }
        } else
        if(host.management.finishOnError)
        {
            host.management.finish();
            return;
        }
    }
}
