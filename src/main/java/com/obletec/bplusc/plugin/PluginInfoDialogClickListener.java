/*
 * Shows PluginDeleteDialog with argument 2, the same argument the long-click handler uses for ZIP
 * plugins, on the PluginInfo screen.
 */
package com.obletec.bplusc.plugin;

import android.view.View;

final class PluginInfoDialogClickListener implements View.OnClickListener
{

	PluginInfoDialogClickListener(PluginInfo aPluginInfo)
	{
		host = aPluginInfo;
	}

	public void onClick(View aArg0)
	{
		PluginDeleteDialog dialog = new PluginDeleteDialog(2);
		dialog.show(host.getSupportFragmentManager(), "dialog");
	}
	
	PluginInfo	host;
}
