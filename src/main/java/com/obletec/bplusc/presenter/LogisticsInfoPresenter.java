/*
 * Relays the "getLogisticsInfo" reply as message 32, with the result code and the cached document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class LogisticsInfoPresenter extends AbsPresenter {

	public LogisticsInfoPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public final void onResult(final String code, final Bundle bundle) {
		final Message msg = new Message();
		msg.arg1 = Integer.parseInt(code);
		// The document is loaded for every parsed result code, so the handler checks arg1 before
		// using obj.
		msg.obj = loadCachedDoc();
		msg.what = 32;
		handler.sendMessage(msg);
	}

	@Override
	protected final String getRequestName() {
		return "getLogisticsInfo";
	}

}
