/*
 * Receives download results for cover images requested by BookCoverHelper. For message codes 20
 * and 1 it broadcasts the local bookmark image update action so that listeners can redraw; other
 * codes are ignored.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.httpservice.download.HttpUtils;

final class CoverUpdateHandler extends Handler {
    final BookCoverHelper helper;

    CoverUpdateHandler(BookCoverHelper helper) {
        super();
        this.helper = helper;
    }

    @Override
    public final void handleMessage(Message msg) {
        if(msg.what == 20 || msg.what == 1) {
            BookCoverHelper bookCoverHelper = this.helper;
            // Without an application context no broadcast is sent and the result is dropped.
            if(HttpUtils.getContext() != null) {
                Intent intent = new Intent("action_localbookmark_update_image_com.melderio.client.dsxs");
                HttpUtils.getContext().sendBroadcast(intent);
            }
        }
    }
}
