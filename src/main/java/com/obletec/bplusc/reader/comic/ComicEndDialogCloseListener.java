/*
 * On click, exits the reader and then dismisses the reader's chapterEndDialog, in that order.
 */
package com.obletec.bplusc.reader.comic;

import android.view.View;

final class ComicEndDialogCloseListener implements View.OnClickListener {
	final ComicReader reader;

	ComicEndDialogCloseListener(ComicReader reader) {
		this.reader = reader;
	}

	@Override
	public void onClick(View view) {
		reader.exitReader();
		reader.chapterEndDialog.dismiss();
	}
}
