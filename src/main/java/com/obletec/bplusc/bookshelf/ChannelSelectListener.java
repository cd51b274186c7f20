package com.obletec.bplusc.bookshelf;

import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.reader.ui.mainscreen.OnTabSelectedListener;

final class ChannelSelectListener implements OnTabSelectedListener {
	final LocalMainActivity mRefreshMainFileLibraryActivity;

	ChannelSelectListener(LocalMainActivity mainActivity) {
		mRefreshMainFileLibraryActivity = mainActivity;
	}

	/**
	 * My space, recent read and search are handed to LoginHelper.login as a
	 * ChannelJumpTask. Other channels jump at once with no top tab.
	 */
	@Override
	public final void onTabSelected(String tag) {
		if (!"CHANNEL_TAG_MYSPACE".equals(tag)
				&& !"CHANNEL_TAG_RECENTREAD".equals(tag)
				&& !"CHANNEL_TAG_SEARCH".equals(tag)) {
			mRefreshMainFileLibraryActivity.jumpToChannel(tag, null);
		} else {
			LoginHelper.login(LocalMainActivity.instance, new ChannelJumpTask(this, tag));
		}
	}
}
