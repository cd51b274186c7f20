/*
 * Sends the "getCatalogInfo" request and posts message 21 with the numeric flag and the cached
 * response document parsed from this request's cache file.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class GetCatalogInfoPresenter extends AbsPresenter {

    public GetCatalogInfoPresenter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public final void onResult(String flag, Bundle b) {
        Message msg = new Message();
        // A non-numeric flag makes parseInt throw.
        msg.arg1 = Integer.parseInt(flag);
        msg.obj = loadCachedDoc();

        msg.what = 21;
        handler.sendMessage(msg);
    }

    @Override
    public final String getRequestName() {
        return "getCatalogInfo";
    }
}
