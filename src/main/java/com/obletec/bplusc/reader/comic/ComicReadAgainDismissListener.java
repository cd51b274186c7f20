package com.obletec.bplusc.reader.comic;

import android.view.View;

final class ComicReadAgainDismissListener implements View.OnClickListener {
	final ComicReader reader;

	ComicReadAgainDismissListener(ComicReader reader) {
		this.reader = reader;
	}

	@Override
	public void onClick(View view) {
		// Unlike the chapter-end version, rewindChapter is not called, and the timer can restart
		// even when comicView is null.
		reader.startTrackOKEvent("rc_end_recommend", "rcer_read_again", reader.trackInfo);
		if (reader.comicView != null) {
			reader.comicView.resetPlayback();
		}
		if (reader.mDisplayView != null && reader.mDisplayView.getAutoPlayButtonState()) {
			reader.startAutoPlayTimer();
		}
		reader.bookEndDialog.dismiss();
	}
}
