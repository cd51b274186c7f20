package com.renvilia.reader.wifi.connecter;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

/**
 * Shows the first scan result after a scan was started; later system scans are ignored until the
 * list is refreshed.
 */
final class HotspotHandler extends Handler
{
	HotspotHandler(HotspotListActivity activity)
	{
		this.activity = activity;
	}

	final HotspotListActivity activity;

	@Override
	public final void handleMessage(Message msg)
	{
		if (msg.what == WifiEvent.WIFI_SCAN_RESULT.ordinal() && !activity.scanFinished
				&& activity.hotspotListView != null)
		{
			HotspotListActivity.markScanFinished(activity);
			WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			activity.lastSsid = (info != null) ? info.getSSID() : null;
			HotspotListActivity.showScanResults(activity);
		}
	}
}
