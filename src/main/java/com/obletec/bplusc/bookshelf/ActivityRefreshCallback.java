/*
 * Refreshes the main activity's view when a cancellable operation is cancelled, by forwarding
 * onCancel to the refresh of the activity's main view.
 */
package com.obletec.bplusc.bookshelf;

import com.obletec.bplusc.reader.ui.mainscreen.CancelCallback;

final class ActivityRefreshCallback implements CancelCallback {
	final LocalMainActivity mRefreshMainFileLibraryActivity;

	ActivityRefreshCallback(LocalMainActivity mainActivity) {
		mRefreshMainFileLibraryActivity = mainActivity;
	}

	@Override
	public final void onCancel() {
		mRefreshMainFileLibraryActivity.getMainView().refresh();
	}
}
