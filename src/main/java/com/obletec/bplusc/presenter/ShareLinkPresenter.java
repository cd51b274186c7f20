/*
 * Relays the "getShareLink" reply as message 116 with the cached document and the code, skipping
 * it entirely if the handler or code is null.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 分享链接
 */
public final class ShareLinkPresenter extends AbsPresenter {

	public ShareLinkPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public final void onResult(final String code, final Bundle bundle) {
		if (null == handler || null == code)
			return;
		// Message.obtain takes a message from the shared pool instead of allocating a new one.
		final Message msg = Message.obtain();
		msg.obj = super.loadCachedDoc();
		msg.what = 116;
		msg.arg1 = Integer.valueOf(code);
		handler.sendMessage(msg);
	}

	@Override
	protected final String getRequestName() {
		return "getShareLink";
	}
}
