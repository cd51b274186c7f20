/*
 * Closes its alert after asking the settings screen to show managed dialog 4, the same id that
 * ClearDialogsClickListener removes.
 */
package com.obletec.bplusc.settings;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class ShowDialogClickListener implements View.OnClickListener {
	final SettingCustomer customer;
	private final CustomAlertDialog dialog;
	ShowDialogClickListener(SettingCustomer customer,
			CustomAlertDialog dialog) {
		this.customer = customer;
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View v) {
		customer.showDialog(4);
		dialog.dismiss();
	}
}
