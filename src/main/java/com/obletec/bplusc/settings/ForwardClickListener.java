/*
 * Opens the screen-off timeout chooser by simulating a tap on the settings screen's
 * screenOffTimeoutSpinner.
 */
package com.obletec.bplusc.settings;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {
	final SettingCustomer customer;
	
	ForwardClickListener(SettingCustomer customer) {
		this.customer = customer;
	}
	
	@Override
	public final void onClick(View v) {
		customer.screenOffTimeoutSpinner.performClick();
		
	}
}
