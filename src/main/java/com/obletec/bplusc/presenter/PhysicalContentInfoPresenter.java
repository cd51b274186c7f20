/*
 * Relays the "getPhysicalContentInfo" reply as message 40, with the result code and the cached
 * document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class PhysicalContentInfoPresenter extends AbsPresenter {

	public PhysicalContentInfoPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public final void onResult(final String code, final Bundle bundle) {
		Message msg = new Message();
		// Integer.valueOf is unboxed into arg1, and a non-numeric code throws before anything is
		// sent.
		msg.arg1 = Integer.valueOf(code);
		msg.obj = loadCachedDoc();
		msg.what = 40;
		handler.sendMessage(msg);
	}

	@Override
	public final String getRequestName() {
		return "getPhysicalContentInfo";
	}

}
