/*
 * Relays the "getRecommendMsgList" reply as message 44, with the cached document and the result
 * code.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class RecommendMsgListPresenter extends AbsPresenter {

	public RecommendMsgListPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public final void onResult(final String code, final Bundle bundle) {
		final Message msg = new Message();
		msg.obj = super.loadCachedDoc();
		msg.what = 44;
		msg.arg1 = Integer.valueOf(code);

		// Without a handler the message is dropped, even though the document was already loaded
		// and the code already parsed.
		if (null != handler) {
			handler.sendMessage(msg);
		}
	}

	@Override
	protected final String getRequestName() {
		return "getRecommendMsgList";
	}
}
