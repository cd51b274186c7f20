/*
 * Relays the "getChapterList" reply to the handler as message 67, with the result code in arg1 and
 * the cached document in obj.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class ChapterListPresenter extends AbsPresenter {

	public ChapterListPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected final String getRequestName() {
		return "getChapterList";
	}

	@Override
	public final void onResult(final String code, final Bundle bundle) {
		final Message msg = new Message();
		msg.arg1 = Integer.parseInt(code);
		msg.obj = super.loadCachedDoc();
		msg.what = 67;

		// With no handler the built message is dropped, but the code has already been parsed and
		// loadCachedDoc already called.
		if (null != handler) {
			handler.sendMessage(msg);
		}
	}

}
