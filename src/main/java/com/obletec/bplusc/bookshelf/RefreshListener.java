/*
 * A tab listener that ignores the selected tag and rebuilds the activity's views by passing the
 * current view map straight back to updateViews.
 */
package com.obletec.bplusc.bookshelf;

import com.obletec.bplusc.reader.ui.mainscreen.OnTabSelectedListener;

import java.util.HashMap;

final class RefreshListener implements OnTabSelectedListener {
	final LocalMainActivity mRefreshMainFileLibraryActivity;

	RefreshListener(LocalMainActivity mainActivity) {
		mRefreshMainFileLibraryActivity = mainActivity;
	}

	@Override
	public final void onTabSelected(String s) {
		HashMap keyValuePairs = mRefreshMainFileLibraryActivity.getViewMap();
		mRefreshMainFileLibraryActivity.updateViews(keyValuePairs);
	}

}
