/*
 * On a long press, makes the keyword field focusable and focused with a Done action and puts the
 * cursor at the end of any text; returning false lets the default long-press handling run.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;
import android.view.inputmethod.EditorInfo;

final class SelectAllLongClickListener implements View.OnLongClickListener {
	final SearchBlockView page;

	SelectAllLongClickListener(SearchBlockView searchBlockView) {
		page = searchBlockView;
	}

	@Override
	public final boolean onLongClick(View v) {
		
		//获取焦点
		page.keyWordEdit.setFocusable(true);
		page.keyWordEdit.setFocusableInTouchMode(true);
		page.keyWordEdit.requestFocus();
		page.keyWordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		// Skipped for empty text, where the only cursor position is 0.
		if(page.keyWordEdit.getText().length() != 0){
			page.keyWordEdit.setSelection(page.keyWordEdit.getText().length());  
		}
		return false;
	}

}
