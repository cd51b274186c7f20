package com.renvilia.reader.wifi.connecter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;

/**
 * Connect window for one hotspot (the ScanResult in EXTRA_HOTSPOT). A saved network gets the
 * saved-network panel, a new secured one the password panel, and a new open one is connected
 * at once.
 */
public class HotspotActivity extends Floating
{
	public static final String EXTRA_HOTSPOT = "com.renvilia.reader.wifi.connecter.extra.HOTSPOT";

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		ScanResult hotspot = (ScanResult) getIntent().getParcelableExtra(EXTRA_HOTSPOT);
		if (hotspot == null)
		{
			finish();
			return;
		}
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		String security = WifiSecurityUtil.getSecurity(hotspot);
		WifiConfiguration config = WifiSecurityUtil.createConfiguration(wifiManager, hotspot, security);

		if (config != null && config.networkId != -1)
		{
			showEntry(new SavedNetworkPanel(this, wifiManager, hotspot));
		}
		else if (config != null && WifiSecurityUtil.OPEN.equals(security))
		{
			WifiConnectManager.connectToWifi(hotspot);
			WifiSecurityUtil.saveAndConnect(this, wifiManager, config, null);
			finish();
		}
		else
		{
			showEntry(new NewNetworkPanel(this, wifiManager, hotspot));
		}
	}
}
