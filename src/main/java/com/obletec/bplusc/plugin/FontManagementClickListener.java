/*
 * Click listener that opens the FontManagement activity, using the given PluginManagement screen
 * as both the Intent context and the launcher.
 */
package com.obletec.bplusc.plugin;

import android.content.Intent;
import android.view.View;

final class FontManagementClickListener implements View.OnClickListener 
{
	FontManagementClickListener(PluginManagement aFontManager)
	{
		host = aFontManager;
	}

	public void onClick(View aArg0)
	{
		Intent aToFontManagement = new Intent(host, FontManagement.class);
		host.startActivity(aToFontManagement);
	}

	PluginManagement	host;
}
