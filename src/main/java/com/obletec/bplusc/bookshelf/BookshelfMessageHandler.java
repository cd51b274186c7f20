/*
 * Passes every message to the activity's handleResponse as arg1 turned into a string, the what
 * code and the data bundle.
 */
package com.obletec.bplusc.bookshelf;

import android.os.Handler;
import android.os.Message;

final class BookshelfMessageHandler extends Handler {
    final LocalBookShelfFascicleList activity;

    BookshelfMessageHandler(LocalBookShelfFascicleList activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // getData creates an empty Bundle when none was set, so the activity never receives null
        // here.
        this.activity.handleResponse(String.valueOf(msg.arg1),
                msg.what, msg.getData());
    }
}
