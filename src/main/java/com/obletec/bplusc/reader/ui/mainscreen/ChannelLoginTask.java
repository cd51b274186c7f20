/*
 * Login task that, when executed, selects its stored channel on the owner's MainScreen with a null
 * top tab.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import com.obletec.bplusc.login.LoginTask;

final class ChannelLoginTask extends LoginTask {

	ChannelLoginTask(ChannelSelectListener owner, String channel) {
		outer = owner;
		this.channel = channel;
	}

	@Override
	public final void execute() {
		outer.screen.onChannelSelect(channel, null);
	}

	final ChannelSelectListener outer;

	private final String channel;
}
