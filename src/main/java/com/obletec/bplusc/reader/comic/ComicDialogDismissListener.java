/*
 * Dismisses the CustomAlertDialog passed in at construction when clicked; the held reader is kept
 * in a field but left untouched by the click.
 */
package com.obletec.bplusc.reader.comic;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class ComicDialogDismissListener implements View.OnClickListener {
	final ComicReader reader;
	private final CustomAlertDialog dialog;

	ComicDialogDismissListener(ComicReader reader, CustomAlertDialog dialog) {
		this.reader = reader;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
