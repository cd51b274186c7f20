/*
 * Connect button of SavedNetworkPanel: it builds a configuration for the panel's scan result and
 * security. Only when a configuration comes back does it announce the network to
 * WifiConnectManager and have WifiSecurityUtil connect. The floating window closes either way.
 */
package com.renvilia.reader.wifi.connecter;

import android.net.wifi.WifiConfiguration;
import android.view.View;

final class ConnectClickListener implements View.OnClickListener
{
	ConnectClickListener(SavedNetworkPanel panel)
	{
		this.panel = panel;
	}

	final SavedNetworkPanel panel;

	@Override
	public final void onClick(View button)
	{
		WifiConfiguration config = WifiSecurityUtil.createConfiguration(panel.wifiManager, panel.scanResult, panel.security);
		if (config != null)
		{
			WifiConnectManager.connectToWifi(panel.scanResult);
			WifiSecurityUtil.connect(panel.floating, panel.wifiManager, config, false);
		}
		panel.floating.finish();
	}
}
