/*
 * Page indicator callback: a page change restarts autoplay timing, resets playback and can show
 * the preview bar; toolbar actions are ignored.
 */
package com.obletec.bplusc.reader.comic;

import com.obletec.bplusc.reader.ReaderAction;
import com.obletec.bplusc.reader.widget.IndicatorListener;
import com.obletec.bplusc.util.Logger;

final class ComicScrollListener implements IndicatorListener {
	final ComicReader reader;

	ComicScrollListener(ComicReader reader) {
		this.reader = reader;
	}

	@Override
	public void onToolbarAction(ReaderAction readType) {
	}

	@Override
	public void onIndicatorChange(int currentScreenIndex, int totalScreenCnt) {

		if (reader.comicView != null) {
			reader.autoPlaying = false;
			reader.startAutoPlayTimer();

			// itemIndex is the zero-based page, for example screen 3 gives 2; here it is only
			// logged.
			int itemIndex = currentScreenIndex - 1;
			Logger.debug("ComicReader", "notifyScrollChange() jumPage = " + itemIndex);
			reader.comicView.resetPlayback();
		}
		// Screen indices are one-based and currentPageIndex is zero-based, so screen 5 with page 4
		// shows nothing.
		if (reader.currentPageIndex != currentScreenIndex - 1 && reader.previewBar != null) {
			reader.previewBar.setVisible(true);
		}
	}
}
