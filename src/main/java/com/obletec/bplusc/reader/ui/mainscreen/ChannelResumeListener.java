/*
 * Tab listener that resumes the MainScreen's main page on every selection, whatever the tag.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

final class ChannelResumeListener implements OnTabSelectedListener {

	ChannelResumeListener(MainScreen owner) {
		screen = owner;
	}

	@Override
	public final void onTabSelected(final String tabTag) {
		screen.mainPage.onResume();
	}

	final MainScreen screen;
}
