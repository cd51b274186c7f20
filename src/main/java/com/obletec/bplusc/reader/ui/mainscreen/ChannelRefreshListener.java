/*
 * Tab listener that reloads the MainScreen page with newly created page parameters on every
 * selection, ignoring which tag was chosen.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import java.util.HashMap;

final class ChannelRefreshListener implements OnTabSelectedListener {

	ChannelRefreshListener(MainScreen owner) {
		screen = owner;
	}

	@Override
	public final void onTabSelected(final String tabTag) {
		HashMap param = screen.createPageParams();
		screen.loadPage(param);
	}

	final MainScreen screen;
}
