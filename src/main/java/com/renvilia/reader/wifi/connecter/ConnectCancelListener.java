/*
 * Cancel button of a WiFi entry panel: it posts CANCEL_CONNECT to the shared connect handler,
 * which WlanFirstHandler answers by reopening the hotspot list, then closes the floating window.
 */
package com.renvilia.reader.wifi.connecter;

import android.view.View;

final class ConnectCancelListener implements View.OnClickListener
{
	ConnectCancelListener(BaseWifiEntry baseWifiEntry)
	{
		this.owner = baseWifiEntry;
	}

	final BaseWifiEntry owner;

	@Override
	public final void onClick(View v)
	{
        WifiConnectManager.getConnectHandler().sendEmptyMessage(WifiEvent.CANCEL_CONNECT.ordinal());

		owner.floating.finish();
	}
}
