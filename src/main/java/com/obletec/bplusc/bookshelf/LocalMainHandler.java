/*
 * Dispatches main activity messages by their what code. Code 22 carries a ResponseDocument search
 * result, 1 reports a finished content download and 105 triggers sending traffic data; any other
 * code is ignored.
 */
package com.obletec.bplusc.bookshelf;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.presenter.xml.ResponseDocument;

final class LocalMainHandler extends Handler {
	final LocalMainActivity mRefreshMainFileLibraryActivity;

	LocalMainHandler(LocalMainActivity mainActivity) {
		mRefreshMainFileLibraryActivity = mainActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 22) {
			// For code 22, message.obj must be a ResponseDocument, or the cast throws
			// ClassCastException.
			ResponseDocument responseDocument = (ResponseDocument) message.obj;
			mRefreshMainFileLibraryActivity.processSearchResult(responseDocument);
		} else if (message.what == 1) {
			mRefreshMainFileLibraryActivity.reportContentDownloadSucessInfo();
		} else if (message.what == 105) {
			mRefreshMainFileLibraryActivity.sendTrafficData();
		}
	}
}
