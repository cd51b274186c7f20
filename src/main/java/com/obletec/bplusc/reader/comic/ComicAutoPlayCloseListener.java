/*
 * Click handler that stops comic autoplay through the ComicReader it was built with, reading and
 * writing that reader's fields directly.
 */
package com.obletec.bplusc.reader.comic;

import android.view.View;

import com.obletec.bplusc.util.Logger;

final class ComicAutoPlayCloseListener implements View.OnClickListener {
	final ComicReader reader;

	ComicAutoPlayCloseListener(ComicReader reader) {
		this.reader = reader;
	}

	@Override
	public void onClick(View view) {
		Logger.debug("ComicReader", "mCloseAutoPlayListener mDisplayView.getAutoPlayButtonState() = " + reader.mDisplayView.getAutoPlayButtonState());
		// Acts only when the button state reads off; while it is still on, the click changes
		// nothing.
		if (!reader.mDisplayView.getAutoPlayButtonState())
		{			
			reader.autoPlaying = false;
			reader.comicView.stopAutoPlay();
			reader.mDisplayView.setAutoPlayButtonState(false);
			
		    reader.resetAutoPlayTimer();
		}
	}
}
