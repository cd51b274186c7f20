/*
 * Login result callback: a successful login requests the purchase again, and a failed one exits
 * the reader.
 */
package com.obletec.bplusc.reader.comic;

import com.obletec.bplusc.login.LoginResendCallback;

final class ComicLoginResultListener implements LoginResendCallback {
	final ComicReader reader;

	ComicLoginResultListener(ComicReader reader) {
		this.reader = reader;
	}

	@Override
	public void resendRequest(boolean isConnected) {
		if (isConnected) {
			reader.requestPurchase();
		} else {
			reader.exitReader();
		}
	}
}
