/*
 * Called after the login error dialog; if a resend is asked for and the failed message was a data
 * response (what 21), the rank page requests its data again.
 */
package com.obletec.bplusc.reader.ui.block;

import android.os.Message;

import com.obletec.bplusc.login.LoginResendCallback;

final class ResendLoginCallback implements LoginResendCallback {
	private final Message message;
	final RankPageHandler handler;

	ResendLoginCallback(RankPageHandler rankPageHandler, Message msg) {
		handler = rankPageHandler;
		// Android recycles a message after handleMessage returns, so a copy is kept for the later
		// check.
		message = Message.obtain(msg);
	}

	@Override
	public final void resendRequest(boolean resendRequest) {
		if (resendRequest && message.what == 21) {
			this.handler.page.requestData();
		}
	}
}
