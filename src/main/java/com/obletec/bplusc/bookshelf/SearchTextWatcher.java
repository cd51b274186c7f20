/*
 * Shows the popup's clear button only while the keyword field holds non-blank text, checking after
 * every change. The before-change and on-change callbacks do nothing.
 */
package com.obletec.bplusc.bookshelf;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obletec.bplusc.util.StringUtils;

final class SearchTextWatcher implements TextWatcher {
	final SearchPopupWindow popup;

	SearchTextWatcher(SearchPopupWindow searchPopupWindow) {
		popup = searchPopupWindow;
	}
	
	@Override
	public final void afterTextChanged(Editable editable) {
		// Reads the popup's field rather than the editable argument; for the watched field both
		// hold the same text.
		if (StringUtils.isBlank(popup.keywordText.getText().toString())) {
			popup.clearButton.setVisibility(View.GONE);
		} else {
			popup.clearButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence charSequence, int start,
			int count, int after) {	
	}

	@Override
	public final void onTextChanged(CharSequence charSequence, int start,
			int before, int count) {
	}
}
