package com.obletec.bplusc.reader.comic;

import android.view.View;

final class ComicReadAgainListener implements View.OnClickListener {
	final ComicReader reader;

	ComicReadAgainListener(ComicReader reader) {
		this.reader = reader;
	}

	@Override
	public void onClick(View view) {
		// rewindChapter runs before playback is reset. The autoplay timer restarts only when
		// comicView exists and the autoplay button is on.
		reader.startTrackOKEvent("rc_end_recommend", "rcer_read_again", reader.trackInfo);
		reader.rewindChapter();
		if (reader.comicView != null) {
			reader.comicView.resetPlayback();
			if (reader.mDisplayView != null && reader.mDisplayView.getAutoPlayButtonState()) {
				reader.startAutoPlayTimer();
			}
		}
		reader.chapterEndDialog.dismiss();
	}
}
