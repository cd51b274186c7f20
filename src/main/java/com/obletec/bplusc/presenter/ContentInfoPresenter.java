/*
 * Relays the "getContentInfo" reply as message 76, with the parsed result code and the cached
 * document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class ContentInfoPresenter extends AbsPresenter {

	public ContentInfoPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public final void onResult(final String code, final Bundle bundle) {
	    final Message msg = new Message();
        msg.arg1 = Integer.parseInt(code);
        msg.obj = loadCachedDoc();
        msg.what = 76;
        // There is no null check here, so the handler given to the constructor must be non-null or
        // this call throws.
        handler.sendMessage(msg);
	}

	@Override
	protected final String getRequestName() {
		return "getContentInfo";
	}
}
