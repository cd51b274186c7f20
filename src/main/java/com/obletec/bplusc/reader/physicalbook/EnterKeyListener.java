/*
 * Key listener for the receipt name field: Enter hides the soft keyboard and is consumed, while
 * other keys return false and keep their normal handling.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class EnterKeyListener implements View.OnKeyListener {
	final PaperBookCreatOrder activity;

	EnterKeyListener(PaperBookCreatOrder activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Both key-down and key-up of Enter reach this branch, since the event action is not
		// checked.
		if (keyCode == KeyEvent.KEYCODE_ENTER) { // 按下回车时隐藏软键盘
			InputMethodManager imm = (InputMethodManager) activity.receiptNameEdit
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.receiptNameEdit.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			return true;
		}
		return false;
	}
}
