package com.obletec.bplusc.login;

import android.view.View;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;

/**
 * "Quit" button of the platform-upgrade dialog: closes the dialog and every screen of the app.
 */
final class PlatformUpgradeQuitListener implements View.OnClickListener {
	private final CustomAlertDialog dialog;

	PlatformUpgradeQuitListener(CustomAlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		CMActivity.popAllActivity();
	}
}
