/*
 * Click listener that starts the SkinManagement activity, using the given PluginManagement screen
 * as both the Intent context and the launcher.
 */
package com.obletec.bplusc.plugin;

import android.content.Intent;
import android.view.View;

final class SkinManagementClickListener implements View.OnClickListener 
{
	SkinManagementClickListener(PluginManagement aSkinManager)
	{
		host = aSkinManager;
	}

	public void onClick(View aArg0)
	{
		Intent aToSkinManagement = new Intent(host, SkinManagement.class);
		host.startActivity(aToSkinManagement);
	}

	PluginManagement	host;
}
