/*
 * On a tap of the keyword field, drops and then regains its focus after making it focusable, sets
 * a Done action, and asks the input method manager to show the soft keyboard for it.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardClickListener implements View.OnClickListener {
	final SearchBlockView page;

	ShowKeyboardClickListener(SearchBlockView searchBlockView) {
		page = searchBlockView;
	}

	@Override
	public final void onClick(View v) {
		
		//清除焦点
		page.keyWordEdit.clearFocus();
		//获取焦点
		page.keyWordEdit.setFocusable(true);
		page.keyWordEdit.setFocusableInTouchMode(true);
		page.keyWordEdit.requestFocus();
		page.keyWordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		InputMethodManager imm = (InputMethodManager) page.keyWordEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		imm.showSoftInput(page.keyWordEdit, 0);

	}

}
