/*
 * Login retry callback branching on a request type fixed at construction: 2 reloads chapter
 * content and syncs the bookmark, 8 requests the purchase, and 11 resubscribes.
 */
package com.obletec.bplusc.reader.comic;

import com.obletec.bplusc.login.LoginResendCallback;

final class ComicLoginRetryListener implements LoginResendCallback {
	final ComicReader reader;
	private final int requestType;

	ComicLoginRetryListener(ComicReader reader, int requestType) {
		this.reader = reader;
		this.requestType = requestType;
	}

	@Override
	public void resendRequest(boolean isConnected) {
		if (isConnected) {
			if (requestType == 2) {
				reader.requestChapterContent();
				reader.syncBookmark();
			} else if (requestType == 8) {
				reader.requestPurchase();
			} else if (requestType == 11 && ComicReader.resubscribeInfo != null) {
				if (ComicReader.chargeMode != null && ComicReader.chargeMode.equalsIgnoreCase("3")) {
					if (reader.subscribeManager != null) {
						ComicReader.resubscribeInfo = reader.subscribeManager.getSubscribeInfo();
					}
					reader.resubscribe();
				} else {
					if (reader.subscribeManager != null) {
						ComicReader.resubscribeInfo = reader.subscribeManager.getSubscribeInfo();
					}
					ComicReader.clearReserve();
					reader.resubscribe();
				}
			}
		} else {
			// On failure only type 2 exits the reader.
			if (requestType == 2) {
				reader.exitReader();
			}
		}
	}
}
