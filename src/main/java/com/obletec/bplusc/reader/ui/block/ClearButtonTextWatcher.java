/*
 * Shows the search bar's clear button while the keyword field holds text and hides it when the
 * field is empty, checked again after each edit.
 */
package com.obletec.bplusc.reader.ui.block;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

final class ClearButtonTextWatcher implements TextWatcher {
	final SearchBlockView page;

	ClearButtonTextWatcher(SearchBlockView searchBlockView) {
		page = searchBlockView;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		
		
	}

@Override
public final void beforeTextChanged(CharSequence s, int start, int count,
		int after) {}

@Override
public final void afterTextChanged(Editable s) {
	 // Reads the field itself rather than s; whitespace such as " " is not equal to "", so it
	 // still counts as text and keeps the button visible.
	 if(!"".equalsIgnoreCase(page.keyWordEdit.getText().toString())){
			page.clearButton.setVisibility(ImageView.VISIBLE);
		}else{
			page.clearButton.setVisibility(ImageView.GONE);
		}

}

}
