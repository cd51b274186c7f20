/*
 * Forwards a click on its view to the settings screen's backupAndRestorePlugin and adds no state
 * or checks of its own.
 */
package com.obletec.bplusc.settings;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	final SettingCustomer customer;
	
	ActionClickListener(SettingCustomer customer) {
		this.customer = customer;
	}
	
	@Override
	public final void onClick(View v) {
		customer.backupAndRestorePlugin();
	}
}
