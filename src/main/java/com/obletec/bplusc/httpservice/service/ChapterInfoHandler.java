/*
 * Routes response messages to DownloadContentService by what code: 2 passes msg.obj to
 * onChapterInfoResponse, 76 to onContentInfoResponse, and any other code or a null message is
 * dropped.
 */
package com.obletec.bplusc.httpservice.service;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.util.Logger;

final class ChapterInfoHandler extends Handler{
    
    final DownloadContentService service;

    ChapterInfoHandler(DownloadContentService service) {
        // The no-argument Handler constructor binds this handler to the Looper of the thread that
        // creates it, so responses are handled on that thread.
        super();
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (null != msg) {
            int responseType = msg.what;
            switch (responseType) {
            case 2:
                Logger.debug("DownloadContentService","get chapterinfo response");
                service.onChapterInfoResponse(msg.obj);
                break;
                
            case 76:
                service.onContentInfoResponse(msg.obj);
                break;
                
            default:
                break;

            }
        }
    }
}
