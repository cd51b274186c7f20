/*
 * A channel jump that runs later as a login task: when executed, it asks the listener's activity
 * to jump to the stored channel with no top tab.
 */
package com.obletec.bplusc.bookshelf;

import com.obletec.bplusc.login.LoginTask;

final class ChannelJumpTask extends LoginTask {
	final ChannelSelectListener listener;
	private final String channel;

	ChannelJumpTask(ChannelSelectListener channelSelectListener, String tag) {
		listener = channelSelectListener;
		channel = tag;
	}

	@Override
	public final void execute() {
		listener.mRefreshMainFileLibraryActivity.jumpToChannel(channel, null);
	}
}
