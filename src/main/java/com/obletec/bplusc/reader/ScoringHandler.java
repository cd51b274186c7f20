/*
 * Unpacks each Message into the arguments of ReaderBottomBarScoring.handleResponse: arg1 as
 * decimal GUID text, what as the result code, and obj cast to ResponseDocument.
 */
package com.obletec.bplusc.reader;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.presenter.xml.ResponseDocument;

final class ScoringHandler extends Handler
{
    final ReaderBottomBarScoring scoring;

    ScoringHandler(ReaderBottomBarScoring scoring)
    {
        this.scoring = scoring;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        String reGUID = String.valueOf(msg.arg1);
        // A non-null obj that is not a ResponseDocument throws ClassCastException here.
        ResponseDocument doc = (ResponseDocument)msg.obj;
        int resultCode = msg.what;

        scoring.handleResponse(reGUID, resultCode, doc);
    }
}
