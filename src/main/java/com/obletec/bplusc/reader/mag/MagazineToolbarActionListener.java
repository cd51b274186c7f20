/*
 * Toolbar listener for the magazine reader: item clicks close the menu and may exit, while item
 * presses open the progress, display or more panel, or toggle the day and night theme.
 */
package com.obletec.bplusc.reader.mag;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.ReaderAction;
import com.obletec.bplusc.reader.TitleBarListener;

/**
 * 期刊阅读器中底部工具栏操作的监听器
 * 
 */
final class
		MagazineToolbarActionListener
				implements TitleBarListener {

	final MagazineReader reader;

	MagazineToolbarActionListener(MagazineReader reader) {
		this.reader = reader;
	}

	@Override
	public final void onBarVisibilityChanged(
			boolean visible) {
	}

	@Override
	public final void
			onItemClick(
					ReaderAction action,
					boolean switchOn) {
		// The menu closes for every clicked action; only LEAVEREADERPAGE does more, by exiting the
		// reader.
		this.reader.readerView.hideMenu();
		switch (action) {
			case LEAVEREADERPAGE:
				this.reader.exitReader();
				break;
			default:
				break;
		}
	}

	@Override
	public final void
			onItemPressed(ReaderAction action) {
		switch (action) {
			case PROGRESSBUTTON:
				// Any panel already shown is hidden before the progress panel is shown.
				if (this.reader.readerView.isPanelShown()) {
					this.reader.readerView.hidePanel();
				}
				this.reader.readerView.showPanel(
						this.reader.progressPanel, action);
				break;
			case DISPLAYBUTTON:
				// The display panel is created lazily on the first press and reused afterwards,
				// with the reader's actionListener wired in once at creation.
				if (this.reader.displayPanel == null) {
					this.reader.displayPanel = new MagazineBottomPanel(
							this.reader);
					this.reader.displayPanel.setActionListener(this.reader.actionListener);
				}
				this.reader.readerView.showPanel(
						this.reader.displayPanel, action);
				// The panel's contents and theme are refreshed after showing, on every press.
				this.reader.refreshDisplayPanel();
				this.reader.refreshPanelTheme();
				break;
			case MOREBUTTON:
				this.reader.readerView.showPanel(
						this.reader.morePanel, action);
				break;
			case DAYMODEBUTTON:

				reader.startTrackOKEvent("rmz_day", "rmzd_day_icon", reader.trackParams);

				// Night and day toggle; the preference is written before the menu closes and the
				// theme and menu are redrawn.
				ReaderPreferences.setNightTheme(!ReaderPreferences.isNightTheme());
				this.reader.readerView.hideMenu();
				this.reader.updateTheme();
				this.reader.refreshMenuTheme();
				break;
			default:
				break;
		}
	}

}
