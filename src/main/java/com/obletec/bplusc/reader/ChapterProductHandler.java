/*
 * Forwards each message handled on this handler's thread to ChapterProductInfo.handleResult,
 * passing arg1 converted to a string, the what code and the message's data bundle.
 */
package com.obletec.bplusc.reader;

import android.os.Handler;
import android.os.Message;

/**
 * 订购的处理器
 * 
 */
final class ChapterProductHandler extends Handler
{
    final ChapterProductInfo chapterInfo;

    ChapterProductHandler(ChapterProductInfo chapterProductInfo)
    {
        this.chapterInfo = chapterProductInfo;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        this.chapterInfo.handleResult(String.valueOf(message.arg1), message.what, message.getData());
    }
}
