/*
 * Negative button of the connection-failed dialog: startup continues through fallback if
 * WifiConnectManager reports a connected WiFi network, and otherwise the hotspot list reopens. The
 * dialog is dismissed either way.
 */
package com.renvilia.reader.wifi.connecter;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class RetryClickListener implements View.OnClickListener
{
	RetryClickListener(WlanFirst outer, CustomAlertDialog dialog)
	{
		this.owner = outer;
		this.dialog = dialog;
	}

	final WlanFirst owner;
	private final CustomAlertDialog dialog;

	@Override
	public final void onClick(View view)
	{
		boolean isConnected = WifiConnectManager.isWifiNetworkConnected();
		if (isConnected)
		{
			owner.fallback.initialize();
		}
		else
		{
			owner.startHotspotListActivity2();
		}

		dialog.dismiss();
	}
}
