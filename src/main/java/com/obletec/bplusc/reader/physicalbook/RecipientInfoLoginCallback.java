/*
 * Login-dialog callback for the recipient screen: after login it retries adding (46) or updating
 * (48) the address, other kinds do nothing, and declining login closes the screen.
 */
package com.obletec.bplusc.reader.physicalbook;

import com.obletec.bplusc.login.LoginResendCallback;

final class RecipientInfoLoginCallback implements LoginResendCallback {
	final RecipientInfoHandler handler;
	private final int what;

	RecipientInfoLoginCallback(RecipientInfoHandler recipientInfoHandler,
			int action) {
		handler = recipientInfoHandler;
		what = action;
	}

	@Override
	public final void resendRequest(boolean resend) {
		if (resend) {
			if (this.what == 46) {
				this.handler.activity.addAddress();
			} else if (this.what == 48) {
				this.handler.activity.updateAddress();
			}
		} else {
			this.handler.activity.finish();
			return;
		}
	}
}
