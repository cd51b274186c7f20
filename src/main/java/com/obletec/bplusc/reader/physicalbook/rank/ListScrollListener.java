/*
 * Keeps RankMainView.pullEnabled true only while the last list row is on screen.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import android.widget.AbsListView;

/**
 * 滚动监听
 * 
 * 
 */
final class ListScrollListener implements AbsListView.OnScrollListener {
	/**
	 * 排行view
	 */
	final RankMainView owner;

	ListScrollListener(RankMainView ac) {
		owner = ac;
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, rows 10 to 19 shown out of 20 give 10 + 10 == 20, so pulling is enabled; an
		// empty list (0 + 0 == 0) also counts as being at the end.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			owner.pullEnabled = true;
		} else {
			owner.pullEnabled = false;
		}
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
