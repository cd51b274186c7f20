/*
 * Relays the "getUserAddressList" reply as message 49, with the result code and the cached
 * document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class UserAddressListPresenter  extends AbsPresenter {


	public UserAddressListPresenter(final Context context,
			final Handler handler) {
		super(context, handler);
	}

	@Override
	public final void onResult(final String code, final Bundle bundle) {
		final Message msg = new Message();
		msg.arg1 = Integer.parseInt(code);
		// The document is loaded for every parsed code, so the handler reads arg1 to know whether
		// to use it.
		msg.obj = loadCachedDoc();
		msg.what = 49;
		handler.sendMessage(msg);
	}

	@Override
	protected final String getRequestName() {
		return "getUserAddressList";
	}

}
