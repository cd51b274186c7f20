/*
 * Closes its alert dialog first. It then passes the settings screen's stored brightness to
 * nativeDialogHelper.setBrightness and its autoBrightness flag to setNightMode.
 */
package com.obletec.bplusc.settings;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class ConfirmDialogClickListener implements View.OnClickListener {
	final SettingCustomer customer;
	private final CustomAlertDialog dialog;
	ConfirmDialogClickListener(SettingCustomer customer,
			CustomAlertDialog dialog) {
		this.customer = customer;
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		// Both values are read from the screen's fields at click time, not when the listener was
		// built.
		customer.nativeDialogHelper.setBrightness(customer.brightness);
		customer.nativeDialogHelper.setNightMode(customer.autoBrightness);
	}
}
