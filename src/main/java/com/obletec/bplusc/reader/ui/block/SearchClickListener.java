/*
 * On a click of the search icon, focuses the keyword field, hides the soft keyboard, then searches
 * with the field's current text, which shows a toast instead when the text is blank.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchClickListener implements View.OnClickListener {
	final SearchBlockView page;

	SearchClickListener(SearchBlockView searchBlockView) {
		page = searchBlockView;
	}

	@Override
	public final void onClick(View v) {
		
		// hide the keyboard
		page.keyWordEdit.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) page.hostContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(page.keyWordEdit
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// A second hide request passes the same window token to the input-method side of the
		// manager.
		inputManager.hideSoftInputFromInputMethod(page.keyWordEdit.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

		// search with current key words
		page.searchWithText(page.keyWordEdit);

	}

}
