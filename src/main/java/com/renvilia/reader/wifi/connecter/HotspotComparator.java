package com.renvilia.reader.wifi.connecter;

import android.net.wifi.ScanResult;

import java.util.Comparator;

/**
 * Current network first, then stronger signal first, then by SSID.
 */
final class HotspotComparator implements Comparator<ScanResult>
{
	HotspotComparator(HotspotListActivity activity)
	{
		this.activity = activity;
	}

	final HotspotListActivity activity;

	private boolean isCurrent(ScanResult result)
	{
		String ssid = activity.lastSsid;
		return ssid != null && (ssid.equals(result.SSID) || ssid.equals("\"" + result.SSID + "\""));
	}

	@Override
	public final int compare(ScanResult left, ScanResult right)
	{
		boolean leftCurrent = isCurrent(left);
		if (leftCurrent != isCurrent(right))
		{
			return leftCurrent ? -1 : 1;
		}
		int leftLevel = HotspotListActivity.getSignalLevel(left.level);
		int rightLevel = HotspotListActivity.getSignalLevel(right.level);
		if (leftLevel != rightLevel)
		{
			return rightLevel - leftLevel;
		}
		String leftSsid = (left.SSID == null) ? "" : left.SSID;
		String rightSsid = (right.SSID == null) ? "" : right.SSID;
		return leftSsid.compareToIgnoreCase(rightSsid);
	}
}
