/*
 * Cancel-button handler for the order dialog on PaperBookConfirmOrder: it only dismisses that
 * dialog, so no request is sent and the screen stays open.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class ConfirmOrderDialogDismissListener implements View.OnClickListener {

	final PaperBookConfirmOrder activity;
	private final CustomAlertDialog dialog;

	ConfirmOrderDialogDismissListener(PaperBookConfirmOrder activity,
			CustomAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// 取消对话框
		dialog.dismiss();
	}
}
