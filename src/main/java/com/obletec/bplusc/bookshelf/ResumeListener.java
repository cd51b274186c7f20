/*
 * A tab listener that ignores the selected tag and calls onResume on the activity's current page,
 * so selecting any tab resumes whatever page is showing.
 */
package com.obletec.bplusc.bookshelf;

import com.obletec.bplusc.reader.ui.mainscreen.OnTabSelectedListener;

final class ResumeListener implements OnTabSelectedListener {
	final LocalMainActivity mRefreshMainFileLibraryActivity;

	ResumeListener(LocalMainActivity mainActivity) {
		mRefreshMainFileLibraryActivity = mainActivity;
	}

	@Override
	public final void onTabSelected(String s) {
		mRefreshMainFileLibraryActivity.currentPage.onResume();
	}
}
