/*
 * Click listener that asks PluginHelper to uninstall the package named by the PluginInfo screen's
 * current plugin data.
 */
package com.obletec.bplusc.plugin;

import android.view.View;

final class PluginInfoUninstallClickListener implements View.OnClickListener
{

	PluginInfoUninstallClickListener(PluginInfo aPluginInfo)
	{
		host = aPluginInfo;
	}

	public void onClick(View aArg0)
	{
		PluginHelper.uninstallPackage(host, host.pluginData.packageName);
	}

	PluginInfo	host;
}
