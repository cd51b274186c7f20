/*
 * Click handler that dismisses its dialog, blanks the book's title and content views, and then
 * asks the book to reload its content.
 */
package com.obletec.bplusc.reader.ui;

import android.view.View;

final class ClearDialogListener implements 
	android.view.View.OnClickListener{

	final PresentBook book;
	private final CustomAlertDialog dialog;

	ClearDialogListener(PresentBook param, CustomAlertDialog dlg) {
		this.book = param;
		dialog = dlg; 
	}
	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		book.titleView.setText(null);
		book.contentView.setText(null);
		book.reloadContent();
	}

}
