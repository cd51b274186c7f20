/*
 * Login-resend callback that BookmarkHandler hands to its error dialog; resendRequest ignores its
 * argument and sends nothing.
 */
package com.obletec.bplusc.bookshelf;

import com.obletec.bplusc.login.LoginResendCallback;

final class ResendCallback implements LoginResendCallback {

	final BookmarkManager owner;

	ResendCallback(BookmarkManager owner) {
		this.owner = owner;
	}

	public final void resendRequest(boolean retOK) {
	}

}
