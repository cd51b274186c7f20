/*
 * Completion callback that opens the listen quality chooser by simulating a tap on the settings
 * screen's listenQualitySpinner.
 */
package com.obletec.bplusc.settings;

import com.obletec.bplusc.bookshelf.OnCompleteListener;

final class SettingClickDelegate implements OnCompleteListener {
	final SettingCustomer customer;
	SettingClickDelegate(SettingCustomer customer) {
		this.customer = customer;
	}
	@Override
	public final void onComplete() {
		customer.listenQualitySpinner.performClick();
	}
}
