/*
 * Relays the "getNewBookmark" reply as message 37, with the result code and the cached document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class NewBookmarkPresenter extends AbsPresenter {

	public NewBookmarkPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public final void onResult(final String code, final Bundle bundle) {

		final Message msg = new Message();
		msg.arg1 = Integer.valueOf(code);
		msg.what = 37;
		msg.obj = super.loadCachedDoc();

		// A null handler drops the message after loadCachedDoc has already been called.
		if (null != handler) {
			handler.sendMessage(msg);
		}

	}

	@Override
	protected final String getRequestName() {
		return "getNewBookmark";
	}

}
