/*
 * Relays the "getUserBookmark" reply as message 98, with the result code and the cached document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 获取书签列表
 *
 */
public final class UserBookmarkPresenter extends AbsPresenter {

	public UserBookmarkPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public final void onResult(String code, Bundle bundle) {
		final Message msg = new Message();
		msg.what = 98;
		// The code is parsed before loadCachedDoc is called, so a bad code throws without loading
		// anything.
		msg.arg1 = Integer.valueOf(code);
		msg.obj = super.loadCachedDoc();
		handler.sendMessage(msg);
	}

	@Override
	protected final String getRequestName() {
		return "getUserBookmark";
	}

}
