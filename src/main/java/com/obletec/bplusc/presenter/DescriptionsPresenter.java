/*
 * Relays the "getDescriptions" reply as message 29, with the result code in arg1 and the cached
 * document in obj.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class DescriptionsPresenter extends AbsPresenter {

	public DescriptionsPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public final void onResult(final String code, final Bundle bundle) {
		final Message msg = new Message();
		msg.arg1 = Integer.valueOf(code);
		msg.obj = super.loadCachedDoc();
		msg.what = 29;

		// loadCachedDoc is called even when no handler is set, and the message is then dropped.
		if (null != handler) {
			handler.sendMessage(msg);
		}
	}

	@Override
	public final String getRequestName() {
		return "getDescriptions";
	}
}
