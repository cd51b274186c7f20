/*
 * Called back from the 7071 error dialog; sends the bookmark request again only when the retry
 * succeeded, the failed message was 37, and no data is shown yet.
 */
package com.obletec.bplusc.reader.recentlyread;

import com.obletec.bplusc.login.LoginResendCallback;

final class ResendRequestCallback implements LoginResendCallback {
	final RecentlyReadHandler owner;
	private final int requestCode;

	ResendRequestCallback(RecentlyReadHandler owner, int requestCode) {
		this.owner = owner;
		this.requestCode = requestCode;
	}

	public final void resendRequest(boolean isSuccess) {
		if (isSuccess && requestCode == 37
				&& !owner.owner.hasData) {
			owner.owner.sendRequest();
		}
	}
}
