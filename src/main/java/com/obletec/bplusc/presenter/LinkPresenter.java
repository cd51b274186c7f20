/*
 * Relays the "getLink" reply as message 28, with arg1 holding the numeric code and obj the cached
 * document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class LinkPresenter extends AbsPresenter {

	public LinkPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public final void onResult(String code, Bundle bundle) {
		final Message msg = new Message();
		// For example, code "0" gives arg1 = 0. The incoming bundle is not used.
		msg.arg1 = Integer.parseInt(code);
		msg.obj = loadCachedDoc();
		msg.what = 28;
		handler.sendMessage(msg);
	}

	@Override
	protected final String getRequestName() {
		return "getLink";
	}

}
