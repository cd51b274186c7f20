/*
 * Click handler that makes the receipt name field focusable again, focuses it and asks the input
 * method to show the keyboard for it.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class FocusInputClickListener implements View.OnClickListener {

	final PaperBookCreatOrder activity;

	FocusInputClickListener(PaperBookCreatOrder activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Focusability is restored first because CreatOrderHandler turns it off, and requestFocus
		// does nothing on a non-focusable view.
		activity.receiptNameEdit.setFocusable(true);
		activity.receiptNameEdit.setFocusableInTouchMode(true);
		activity.receiptNameEdit.requestFocus();
		// 编辑区域自动弹出输入软键盘
		InputMethodManager inputManager = (InputMethodManager) activity.receiptNameEdit
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(activity.receiptNameEdit, 0);
	}
}
