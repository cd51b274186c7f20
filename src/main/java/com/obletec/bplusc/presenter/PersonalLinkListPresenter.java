/*
 * Relays the "getPersonalLinkList" reply as message 27, with the result code and the cached
 * document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class PersonalLinkListPresenter extends AbsPresenter {

	public PersonalLinkListPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public final void onResult(final String code, final Bundle bundle) {
		final Message msg = new Message();
		// A null or non-numeric code throws here, so nothing reaches the handler.
		msg.arg1 = Integer.parseInt(code);
		msg.obj = loadCachedDoc();
		msg.what = 27;
		handler.sendMessage(msg);
	}

	@Override
	protected final String getRequestName() {
		return "getPersonalLinkList";
	}

}
