package com.obletec.bplusc.reader.ui.mainscreen;

import com.obletec.bplusc.login.LoginHelper;

final class ChannelSelectListener implements OnTabSelectedListener {

	ChannelSelectListener(MainScreen owner) {
		screen = owner;
	}

	@Override
	public final void onTabSelected(final String tabTag) {
		// My-space and recent-read require login; the selection is wrapped in ChannelLoginTask and
		// handed to LoginHelper.login.
		if ("CHANNEL_TAG_MYSPACE".equals(tabTag) || "CHANNEL_TAG_RECENTREAD".equals(tabTag)) {
			LoginHelper.login(MainScreen.appContext, new ChannelLoginTask(this, tabTag));
		} else {
			screen.onChannelSelect(tabTag, null);
		}
	}

	final MainScreen screen;
}
