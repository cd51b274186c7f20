/*
 * On a failed load, clears the loading state and the outstanding-request flag. A failed append
 * only hides the cancel view; otherwise the cancel view is shown before the first display, or the
 * previous selections are restored.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import com.obletec.bplusc.reader.ui.mainscreen.LoadCallback;

/**
 * 排行榜重新加载
 * 
 * 
 */
final class ReloadCallback implements LoadCallback {
	/**
	 * 排行view
	 */
	final RankMainView owner;

	ReloadCallback(RankMainView ac) {
		owner = ac;
	}

	@Override
	public void onLoadFailed() {
		owner.setLoading(false);
		owner.requesting = false;
		if (!owner.appending) {
			if (!owner.loadedFromCache && owner.needsRequest) {
				owner.rootView.removeAllViews();
				owner.showCancelView();
			} else {
				// 恢复排行榜选项
				owner.restoreSelections();
				owner.requesting = false;
			}
		} else {
			owner.hideCancelView();
		}

	}

}
