/*
 * Forwards every message to ChapterProductInfo.onResult as the result code in string form, the
 * request id and the payload.
 */
package com.obletec.bplusc.reader;

import android.os.Handler;
import android.os.Message;

final class ProductInfoHandler extends Handler {

    final ChapterProductInfo productInfo;
    
    ProductInfoHandler(ChapterProductInfo info) {
        super();
        productInfo = info;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // request 94 carries its result code in arg2, all others in arg1
        if (msg.what == 94) {
            // For example, arg2 = 0 is passed on as the string "0".
            productInfo.onResult(String.valueOf(msg.arg2), msg.what, msg.obj);
        } else {
            productInfo.onResult(String.valueOf(msg.arg1), msg.what, msg.obj);
        }
    }
}
