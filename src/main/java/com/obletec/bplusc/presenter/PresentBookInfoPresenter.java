/*
 * Relays the "getPresentBookInfo" reply as message 73, with the result code and the cached
 * document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 书城申请 get 赠品类 bookinfo
 */
public final class PresentBookInfoPresenter extends AbsPresenter {
	/**
	 * 构造方法
	 * 
	 * @param context 上次context
	 * @param handler 用于处理返回消息
	 */
	public PresentBookInfoPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public final void onResult(final String code, final Bundle bundle) {
		final Message msg = new Message();
		// For example, "0" gives arg1 = 0. A null code throws NumberFormatException here, and no
		// message is sent.
		msg.arg1 = Integer.parseInt(code);
		msg.obj = super.loadCachedDoc();
		msg.what = 73;
		handler.sendMessage(msg);
	}

	@Override
	protected final String getRequestName() {
		return "getPresentBookInfo";
	}
}
