/*
 * Handles the button of a CustomAlertDialog. It clears two managed dialogs of the settings screen,
 * restores that screen's phone store position, and then closes the alert.
 */
package com.obletec.bplusc.settings;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class ClearDialogsClickListener implements View.OnClickListener {
	final SettingCustomer customer;
	private final CustomAlertDialog dialog;
	ClearDialogsClickListener(SettingCustomer customer,
			CustomAlertDialog dialog) {
		this.customer = customer;
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View v) {
		// removeDialog drops the cached dialogs with ids 6 and 4, so a later showDialog on either
		// id builds the dialog again.
		customer.removeDialog(6);
		customer.removeDialog(4);
		SettingCustomer.restorePhoneStorePosition(customer);
		dialog.dismiss();
	}
}
