/*
 * Relays the "getHotSearchInfo" reply as message 79, with the result code and the cached document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class HotSearchInfoPresenter extends AbsPresenter {

	public HotSearchInfoPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public final void onResult(String code, Bundle bundle) {
		final Message msg = new Message();
		// A null or non-numeric code throws NumberFormatException here, before anything is sent.
		msg.arg1 = Integer.parseInt(code);
		msg.obj = loadCachedDoc();
		msg.what = 79;
		handler.sendMessage(msg);
	}

	@Override
	public final String getRequestName() {
		return "getHotSearchInfo";
	}

}
