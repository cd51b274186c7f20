/*
 * Click handler that first dismisses its dialog and then calls finish() on the PresentBook it
 * holds.
 */
package com.obletec.bplusc.reader.ui;

import android.view.View;

final class DismissFinishListener implements 
	android.view.View.OnClickListener{

	final PresentBook book;
	private final CustomAlertDialog dialog;
	DismissFinishListener(PresentBook param, CustomAlertDialog cad) {
		this.book = param;
		this.dialog = cad;
	}
	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	      book.finish();
	}

};
