package com.renvilia.reader.wifi.connecter;

import android.net.wifi.ScanResult;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melderio.client.dsxs.R;

/**
 * Rows of the hotspot list: SSID, and signal strength with security type.
 */
final class HotspotAdapter extends BaseAdapter
{
	private static final int[] signalTexts = {
			R.string.wifi_signal_0, R.string.wifi_signal_1, R.string.wifi_signal_2, R.string.wifi_signal_3
	};

	HotspotAdapter(HotspotListActivity activity)
	{
		this.activity = activity;
	}

	final HotspotListActivity activity;

	@Override
	public final int getCount()
	{
		return (activity.hotspots == null) ? 0 : activity.hotspots.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return activity.hotspots.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		LinearLayout row = (LinearLayout) convertView;
		if (row == null)
		{
			row = new LinearLayout(activity);
			row.setOrientation(LinearLayout.VERTICAL);
			int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
			row.setPadding(padding, padding, padding, padding);
			TextView ssidView = new TextView(activity);
			ssidView.setTextSize(18);
			row.addView(ssidView);
			row.addView(new TextView(activity));
		}
		ScanResult result = (ScanResult) getItem(position);
		((TextView) row.getChildAt(0)).setText(result.SSID);

		// getSignalLevel returns -1 when there is no signal, shown as the lowest level.
		int level = Math.max(HotspotListActivity.getSignalLevel(result.level), 0);
		String summary = activity.getString(signalTexts[level]) + "  " + WifiSecurityUtil.getSecurity(result);
		((TextView) row.getChildAt(1)).setText(summary);
		return row;
	}
}
