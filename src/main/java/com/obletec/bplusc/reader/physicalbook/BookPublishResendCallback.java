/*
 * Answers the publish screen's retry dialog: on resend it stops any running request and then
 * requests the data again; declining closes the screen.
 */
package com.obletec.bplusc.reader.physicalbook;

import com.obletec.bplusc.login.LoginResendCallback;

final class BookPublishResendCallback implements LoginResendCallback
{

    final BookPublishHandler handler;

    BookPublishResendCallback(BookPublishHandler bookPublishHandler)
    {
        handler = bookPublishHandler;
    }

    public final void resendRequest(boolean resend)
    {
        if(resend)
        {
            BookPublish.stopRequest(handler.activity);
            BookPublish.requestData(handler.activity);
            return;
        } else
        {
            handler.activity.finish();
            return;
        }
    }
}
