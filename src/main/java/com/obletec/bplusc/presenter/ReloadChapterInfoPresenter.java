/*
 * Relays the "getReloadChapterInfo" reply as message 13, with the cached document in obj and the
 * code in arg1.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 重新加载章节信息
 * 
 */
public final class ReloadChapterInfoPresenter extends AbsPresenter {

	public ReloadChapterInfoPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public final void onResult(final String code, final Bundle bundle) {
		final Message msg = new Message();
		msg.obj = super.loadCachedDoc();
		msg.what = 13;
		// loadCachedDoc runs before the code is parsed, so a non-numeric code throws only after
		// the document has been loaded.
		msg.arg1 = Integer.valueOf(code);
		handler.sendMessage(msg);
	}

	@Override
	protected final String getRequestName() {
		return "getReloadChapterInfo";
	}
}
