/*
 * Handles the user's answer in the error dialog, reaching the reader through the stored receiver.
 * Declining exits the reader, and accepting reloads the reader controller.
 */
package com.obletec.bplusc.reader.comic;

import com.obletec.bplusc.login.LoginResendCallback;

final class ComicResendCallback
    implements LoginResendCallback
{

    ComicResendCallback(ComicOrderReceiver comicOrderReceiver)
    {
        super();
        receiver = comicOrderReceiver;
    }

    @Override
    public final void resendRequest(boolean resend)
    {
        if(!resend)
        {
            receiver.reader.exitReader();
            return;
        }
        // If the controller is null, an accepted resend does nothing and the reader stays as it
        // is.
        if(receiver.reader.readerController != null)
        {
            receiver.reader.readerController.reload();
            return;
        } else
        {
            return;
        }
    }

    final ComicOrderReceiver receiver;
}
