/*
 * Login retry callback keyed by a request type fixed at construction: on success type 3 refetches
 * comic info and syncs the bookmark, and type 10 continues reading; on failure the reader exits.
 */
package com.obletec.bplusc.reader.comic;

import com.obletec.bplusc.login.LoginResendCallback;
import com.obletec.bplusc.util.Logger;

final class ComicConnectRetryListener implements LoginResendCallback {
	final ComicReader reader;
	private final int requestType;

	ComicConnectRetryListener(ComicReader reader, int requestType) {
		this.reader = reader;
		this.requestType = requestType;
	}

	@Override
	public void resendRequest(boolean isSuccess) {
		Logger.debug("ComicReader", "isConnected = " + isSuccess);
		if (isSuccess) {
			if (requestType == 3) {
				reader.requestComicInfo();
				reader.syncBookmark();
			} else if (requestType == 10) {
				reader.continueReading();
			}
		} else {
			reader.exitReader();
		}
	}
}
