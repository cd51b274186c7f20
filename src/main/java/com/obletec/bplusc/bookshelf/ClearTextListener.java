/*
 * Clears the search popup's keyword field when the clear button is tapped; the resulting text
 * change lets the watcher hide the button.
 */
package com.obletec.bplusc.bookshelf;

import android.view.View;

final class ClearTextListener implements View.OnClickListener {
	final SearchPopupWindow popup;

	ClearTextListener(SearchPopupWindow searchPopupWindow) {
		popup = searchPopupWindow;
	}
	
	@Override
	public final void onClick(View view) {
		popup.keywordText.setText("");
	}
}
