/*
 * On click, exits the reader and then dismisses the reader's bookEndDialog, in that order.
 */
package com.obletec.bplusc.reader.comic;

import android.view.View;

final class ComicEndDialogDismissListener implements View.OnClickListener {
	final ComicReader reader;

	ComicEndDialogDismissListener(ComicReader reader) {
		this.reader = reader;
	}

	@Override
	public void onClick(View view) {
		reader.exitReader();
		reader.bookEndDialog.dismiss();
	}
}
