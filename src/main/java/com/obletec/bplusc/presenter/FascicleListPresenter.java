/*
 * Relays the "getFascicleList" reply as message 23, passing the document inside the message's
 * Bundle rather than in obj.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class FascicleListPresenter extends AbsPresenter {

    public FascicleListPresenter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public final void onResult(final String code, final Bundle bundle) {
        // The document goes into the incoming bundle under "doc", so the handler reads it through
        // getData(). A null bundle throws here.
        bundle.putSerializable("doc", loadCachedDoc());
        final Message msg = new Message();
        msg.setData(bundle);
        msg.arg1 = Integer.valueOf(code);
        msg.what = 23;
        handler.sendMessage(msg);
    }

    @Override
    public final String getRequestName() {
        return "getFascicleList";
    }
}
