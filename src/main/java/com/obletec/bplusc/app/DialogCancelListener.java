package com.obletec.bplusc.app;

import android.view.View;

/**
 * Cancel button of a DialogHelper: closes the dialog, then runs the helper's cancel action if
 * one was set.
 */
final class DialogCancelListener implements View.OnClickListener {
	final DialogHelper helper;

	DialogCancelListener(DialogHelper dialogHelper) {
		helper = dialogHelper;
	}

	@Override
	public final void onClick(View v) {
		helper.dialog.dismiss();
		if (helper.cancelAction != null) {
			helper.cancelAction.run();
		}
	}
}
