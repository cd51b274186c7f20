/*
 * Reset click listener: it records a tracking event, jumps back to the reader's startChapter and
 * startPage, then disables the progress panel's reset button when that panel exists.
 */
package com.obletec.bplusc.reader.mag;

import android.view.View;

/**
 * 期刊的重置点击事件
 * 
 */
final class MagazineResetClickListener implements View.OnClickListener {

	final MagazineReader reader;

	MagazineResetClickListener(MagazineReader reader) {
		this.reader = reader;
	}

	@Override
	public final void onClick(View v) {
		reader.startTrackOKEvent("rmz_process", "rmzp_resetButton", reader.trackParams);
		this.reader.jumpTo(this.reader.startChapter,
				this.reader.startPage);
		if (this.reader.progressPanel != null) {
			this.reader.progressPanel
					.setResetEnabled(false);
		}
	}

}
