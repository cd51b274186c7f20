/*
 * A dialog button listener that clears the login helper's pending state and then dismisses the
 * dialog; it does not retry the login.
 */
package com.obletec.bplusc.bookshelf;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class ReloadDialogClickListener implements View.OnClickListener {
	final LoginHelper loginHelper;
	private final CustomAlertDialog dialog;

	ReloadDialogClickListener(LoginHelper loginHelper,
			CustomAlertDialog dialog) {
		this.loginHelper = loginHelper;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		loginHelper.clearPending();
		dialog.dismiss();
	}
}
