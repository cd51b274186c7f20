/*
 * Opens PluginManagement from the settings screen. On the first such click only, it also hides the
 * new-plugin icon and clears the first-click flag in ReaderPreferences.
 */
package com.obletec.bplusc.settings;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.plugin.PluginManagement;

final class PluginManagementClickListener implements View.OnClickListener {
	final SettingCustomer customer;
	PluginManagementClickListener(SettingCustomer customer) {
		this.customer = customer;
	}
	@Override
	public final void onClick(View v) {
		Intent pluginManageIntend = new Intent(customer, PluginManagement.class);
		customer.startActivity(pluginManageIntend);
		// Once the flag is cleared and committed, later clicks skip this block and only start the
		// activity.
		if (ReaderPreferences.isFirstClickPlugin()) {
			customer.pluginNewIcon.setVisibility(View.GONE);
			ReaderPreferences.clearFirstClickPlugin();
			ReaderPreferences.commit();
		}
	}
}
