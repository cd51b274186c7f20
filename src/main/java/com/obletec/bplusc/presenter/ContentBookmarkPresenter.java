/*
 * Relays the "getContentBookmark" reply as message 68, carrying the cached document and the
 * numeric result code.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 内容书签
 */
public final class ContentBookmarkPresenter extends AbsPresenter {

	public ContentBookmarkPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public final void onResult(final String code, final Bundle bundle) {
		final Message msg = new Message();
		msg.obj = super.loadCachedDoc();
		msg.what = 68;
		// The document is loaded before the code is parsed, so with a non-numeric code
		// loadCachedDoc still runs and then this line throws.
		msg.arg1 = Integer.valueOf(code);
		handler.sendMessage(msg);
	}

	@Override
	protected final String getRequestName() {
		return "getContentBookmark";
	}
}
