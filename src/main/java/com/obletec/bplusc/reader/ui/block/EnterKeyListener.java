/*
 * Hides the soft keyboard when Enter reaches the keyword field and reports that key as handled;
 * Enter starts no search here, and other keys are passed on.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class EnterKeyListener implements View.OnKeyListener {
	final SearchBlockView page;

	EnterKeyListener(SearchBlockView searchBlockView) {
		page = searchBlockView;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			
			InputMethodManager imm = (InputMethodManager) page.keyWordEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(page.keyWordEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// The key action is not checked, so both the key-down and key-up events of Enter are
			// consumed.
			ret = true;
		} 
		
		return ret;
	}

}
