/*
 * Click handler whose onClick has an empty body, so a view given this listener does nothing on
 * tap.
 */
package com.obletec.bplusc.reader.comic;

import android.view.View;

final class ComicEmptyClickListener implements View.OnClickListener {
	final ComicReader reader;

	ComicEmptyClickListener(ComicReader reader) {
		this.reader = reader;
	}

	@Override
	public void onClick(View view) {
	}
}
