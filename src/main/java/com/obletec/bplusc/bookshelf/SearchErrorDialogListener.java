/*
 * The confirm button of the blank-keyword dialog. It closes the dialog and returns focus to the
 * keyword field if that field is still set, since the popup's dismiss nulls it.
 */
package com.obletec.bplusc.bookshelf;

import android.view.View;

final class SearchErrorDialogListener implements View.OnClickListener {
	final SearchClickListener2 clickListener;
	SearchErrorDialogListener(SearchClickListener2 listener) {
		clickListener = listener;
	}
	
	@Override
	public final void onClick(View view) {
		clickListener.popup.dialog.dismiss();
		if (clickListener.popup.keywordText != null) {
			clickListener.popup.keywordText.requestFocus();
		}
	}
}
