/*
 * Unpacks each Message it receives for ReaderExitHint.handleResponse: arg1 becomes the GUID
 * string, what becomes the result code, and obj becomes the ResponseDocument.
 */
package com.obletec.bplusc.reader;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.presenter.xml.ResponseDocument;

final class ExitHintHandler extends Handler
{
    final ReaderExitHint hint;

    ExitHintHandler(ReaderExitHint hint)
    {
        this.hint = hint;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // arg1 is an int, so the GUID is its decimal text; for example 42 gives "42".
        String reGUID = String.valueOf(msg.arg1);
        ResponseDocument doc = (ResponseDocument)msg.obj;
        int resultCode = msg.what;

        hint.handleResponse(reGUID, resultCode, doc);
    }
}
