package com.renvilia.reader.wifi.connecter;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the connect panel for the tapped hotspot and closes the list.
 */
final class HotspotItemClickListener implements AdapterView.OnItemClickListener
{
	HotspotItemClickListener(HotspotListActivity activity)
	{
		this.activity = activity;
	}

	final HotspotListActivity activity;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (activity.hotspots == null || position >= activity.hotspots.size())
		{
			return;
		}
		ScanResult result = (ScanResult) activity.hotspots.get(position);
		WifiConnectManager.setSelectedScanResult(result);
		Intent intent = new Intent(activity.context, HotspotActivity.class);
		intent.putExtra(HotspotActivity.EXTRA_HOTSPOT, result);
		activity.startActivity(intent);
		activity.finish();
	}
}
