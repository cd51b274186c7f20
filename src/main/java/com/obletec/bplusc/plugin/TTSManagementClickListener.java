/*
 * Opens the TTSManagement activity when clicked, with the given PluginManagement screen serving as
 * the Intent context and the starter.
 */
package com.obletec.bplusc.plugin;

import android.content.Intent;
import android.view.View;

final class TTSManagementClickListener implements View.OnClickListener 
{
	TTSManagementClickListener(PluginManagement aTTSManager)
	{
		host = aTTSManager;
	}

	public void onClick(View aArg0)
	{
		Intent aToTTSManagement = new Intent(host, TTSManagement.class);
		host.startActivity(aToTTSManagement);
	}

	PluginManagement	host;
}
