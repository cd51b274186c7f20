/*
 * Relays the "getPhysicalBookDesc" reply as message 41, with the result code and the cached
 * document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class PhysicalBookDescPresenter extends AbsPresenter {

	public PhysicalBookDescPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public final void onResult(final String code, final Bundle bundle) {
		final Message msg = new Message();
		msg.arg1 = Integer.parseInt(code);
		// The document is attached for every parsed code, so the handler uses arg1 to decide
		// whether to use it.
		msg.obj = super.loadCachedDoc();
		msg.what = 41;
		handler.sendMessage(msg);
	}

	@Override
	protected final String getRequestName() {
		return "getPhysicalBookDesc";
	}
}
