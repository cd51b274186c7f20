/*
 * Opens the PluginInfo screen for the clicked row. It passes the id from the row's tagged
 * PluginInfoData as the PLUGIN_ID_TAG extra and starts the screen for a result with request code
 * 0.
 */
package com.obletec.bplusc.plugin;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.plugin.model.PluginInfoData;

final class PluginItemClickListener implements View.OnClickListener 
{
	PluginItemClickListener(PluginManagement aSkinManagement)
	{
		host = aSkinManagement;
	}

	public void onClick(View aArg0)
	{
		Intent aIntent = new Intent(host, PluginInfo.class);

		PluginInfoData aPluginInfoData = (PluginInfoData) aArg0.getTag();
		aIntent.putExtra("PLUGIN_ID_TAG", aPluginInfoData.id);

		host.startActivityForResult(aIntent, 0);
	}

	PluginManagement	host;
}
