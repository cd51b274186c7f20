/*
 * Handler for the chapter list screen. It unpacks each message into a status string taken from
 * arg1, a request code from what and a response document from obj. It logs them and passes all
 * three to the owner's handleResult. Senders must put a ResponseDocument or null in obj, since it
 * is cast without a check.
 */
package com.obletec.bplusc.reader;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.util.Logger;

final class ChapterListHandler extends Handler {
    final BookChapterList owner;

    ChapterListHandler(BookChapterList owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        String status = String.valueOf(message.arg1);
        Logger.debug("BookAbstract", "mHandleResultHandlerSelf status = " + status);
        ResponseDocument document = (ResponseDocument) message.obj;
        int what = message.what;
        Logger.debug("BookAbstract", "mHandleResultHandlerSelf request = " + owner.request);
        this.owner.handleResult(status, what, document);
    }
}
