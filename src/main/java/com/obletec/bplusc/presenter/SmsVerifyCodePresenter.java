/*
 * Reports the "getSMSVerifyCode" result as message 33, carrying only the code; no document is
 * read.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 发送验证码
 * 
 * 
 */
public final class SmsVerifyCodePresenter extends AbsPresenter {

	public SmsVerifyCodePresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public final void onResult(final String code, final Bundle bundle) {
		final Message msg = new Message();
		msg.arg1 = Integer.valueOf(code);
		msg.what = 33;

		// obj stays null, so the handler has only arg1 to go on.
		handler.sendMessage(msg);

	}

	@Override
	public final String getRequestName() {
		return "getSMSVerifyCode";
	}

}
