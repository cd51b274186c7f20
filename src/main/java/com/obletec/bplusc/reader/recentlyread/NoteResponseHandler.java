/*
 * Forwards each presenter reply to MySpaceNoteView.handleResponse on the Looper thread it was
 * created on.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.presenter.xml.ResponseDocument;

final class NoteResponseHandler extends Handler 
{
    final MySpaceNoteView owner;
    
    NoteResponseHandler(final MySpaceNoteView owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // The message's what is the transaction id; arg1 becomes the status text (0 becomes "0"),
        // and obj is the response document.
        owner.handleResponse(msg.what, String.valueOf(msg.arg1), (ResponseDocument) msg.obj);

    }
}
