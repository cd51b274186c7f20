/*
 * Relays the "getCpSpecifiedRank" reply as message 35, shaped like the other rank replies but
 * under its own what value.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class CpSpecifiedRankPresenter extends AbsPresenter {

	
	public CpSpecifiedRankPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public final void onResult(final String code, final Bundle bundle) {
		final Message msg = new Message();
		// For example, code "0" gives arg1 = 0, while a null or non-numeric code throws here.
		msg.arg1 = Integer.parseInt(code);
		msg.obj = loadCachedDoc();
		msg.what = 35;
		handler.sendMessage(msg);
	}

	@Override
	public final String getRequestName() {
		return "getCpSpecifiedRank";
	}

}
