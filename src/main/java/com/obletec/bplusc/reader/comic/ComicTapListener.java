/*
 * Click handler that passes each tap to the reader's onContentClick.
 */
package com.obletec.bplusc.reader.comic;

import android.view.View;

final class ComicTapListener implements View.OnClickListener {
	final ComicReader reader;

	ComicTapListener(ComicReader reader) {
		this.reader = reader;
	}

	@Override
	public void onClick(View view) {
		reader.onContentClick();
	}
}
