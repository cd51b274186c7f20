/*
 * Marks the load cancelled when loading fails, so RecentlyReadHandler drops the next reply, and
 * shows the cancel view if nothing has loaded.
 */
package com.obletec.bplusc.reader.recentlyread;

import com.obletec.bplusc.reader.ui.mainscreen.LoadCallback;

final class LoadingCallback implements LoadCallback {
	final RecentlyReadMoreView owner;

	LoadingCallback(RecentlyReadMoreView owner) {
		this.owner = owner;
	}

	public final void onLoadFailed() {
		owner.cancelled = true;
		owner.setLoading(false);
		if (!owner.hasData) {
			owner.showCancelView();
		}
	}
}
