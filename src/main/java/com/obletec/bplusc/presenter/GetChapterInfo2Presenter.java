/*
 * Sends the "getChapterInfo2" request and posts message 14. The flag chooses how the cache file is
 * read: PayloadBuilder, ProductInfoFactory or the generic XML parser.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.presenter.content.PayloadBuilder;
import com.obletec.bplusc.presenter.content.ProductInfoFactory;

public final class GetChapterInfo2Presenter extends AbsPresenter {

    public GetChapterInfo2Presenter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public final void onResult(String flag, Bundle b) {
        Message msg = new Message();
        msg.arg1 = Integer.parseInt(flag);
        msg.what = 14;
        String filename = getCachePath();
        // Flag 0 builds a payload from the file, flag 2016 builds product info, and any other
        // value, for example 1, falls back to loadCachedDoc. All three read the same cache path.
        if (msg.arg1 == 0) {
            msg.obj = PayloadBuilder.build(filename);
        } else if (msg.arg1 == 2016) {
            msg.obj = ProductInfoFactory.create(filename);
        } else {
            msg.obj = loadCachedDoc();
        }
        handler.sendMessage(msg);
    }

    @Override
    public final void onPrepareParams(Bundle params) {
    }

    @Override
    public final String getRequestName() {
        return "getChapterInfo2";
    }
}
