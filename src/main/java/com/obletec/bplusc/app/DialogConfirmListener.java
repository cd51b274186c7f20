package com.obletec.bplusc.app;

import android.view.View;

/**
 * Confirm button of a DialogHelper: closes the dialog, then runs the helper's confirm action if
 * one was set.
 */
final class DialogConfirmListener implements View.OnClickListener {
	final DialogHelper helper;

	DialogConfirmListener(DialogHelper dialogHelper) {
		helper = dialogHelper;
	}

	@Override
	public final void onClick(View v) {
		helper.dialog.dismiss();
		if (helper.confirmAction != null) {
			helper.confirmAction.run();
		}
	}
}
