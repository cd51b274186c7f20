/*
 * The retry button of a login dialog. It shows the login loading dialog bound to the helper's
 * result handler, starts a new login for the helper's user with status sent to the helper's status
 * handler, and then closes this dialog.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Context;
import android.view.View;

import com.obletec.bplusc.login.LoginFailureDialogs;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class LoginDialogClickListener implements View.OnClickListener {
	final LoginHelper loginHelper;
	private final Context context;
	private final CustomAlertDialog dialog;

	LoginDialogClickListener(LoginHelper loginHelper, Context context,
			CustomAlertDialog dialog) {
		this.loginHelper = loginHelper;
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		LoginFailureDialogs.showLoginLoading(context, loginHelper.loginResultHandler);
		loginHelper.user.login(context, true, loginHelper.statusHandler);
		dialog.dismiss();
	}
}
