/*
 * Opens the PluginInfo screen for the plugin attached to the clicked view.
 */
package com.obletec.bplusc.settings;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.plugin.PluginInfo;
import com.obletec.bplusc.plugin.model.PluginInfoData;

final class PluginInfoClickListener implements View.OnClickListener {
	final SettingCustomer customer;
	PluginInfoClickListener(SettingCustomer customer) {
		this.customer = customer;
	}
	@Override
	public final void onClick(View v) {
		// The view's tag must be a PluginInfoData, because its id travels in the Intent under
		// "PLUGIN_ID_TAG". A missing tag or one of another type fails here, before any Intent is
		// built.
		PluginInfoData pluginInfoData = (PluginInfoData) v.getTag();

        Intent pluginInfoIntent = new Intent(customer,
                PluginInfo.class);
        pluginInfoIntent.putExtra("PLUGIN_ID_TAG", pluginInfoData.id);
        customer.startActivity(pluginInfoIntent);
	}
}
