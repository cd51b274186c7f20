/*
 * Toggle handler for the receipt option on PaperBookCreatOrder. Checking it enables the receipt
 * name field for editing, and unchecking it hides the keyboard and disables the field. Either way
 * receiptFlag records the choice.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

final class ReceiptCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final PaperBookCreatOrder activity;

	ReceiptCheckedListener(PaperBookCreatOrder activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) { // 如果手动的选中了发票选项
			activity.receiptNameEdit.setEnabled(true);
			activity.receiptNameEdit.setFocusable(true);
			// Focusable in touch mode is set too, because setFocusable alone does not let a tap
			// focus the field.
			activity.receiptNameEdit.setFocusableInTouchMode(true);
			// The flag is the string "true" or "false", not a boolean.
			activity.receiptFlag = "true";
		} else {
			InputMethodManager imm = (InputMethodManager) activity.receiptNameEdit
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.receiptNameEdit.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			activity.receiptNameEdit.setEnabled(false);
			// 不可编辑
			activity.receiptNameEdit.setFocusable(false);
			activity.receiptFlag = "false";
		}
	}
}
