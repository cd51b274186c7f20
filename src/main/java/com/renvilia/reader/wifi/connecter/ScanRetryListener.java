/*
 * Reruns the owning entry's connect method; it keeps no state beyond that entry.
 */
package com.renvilia.reader.wifi.connecter;

import android.view.View;

final class ScanRetryListener implements View.OnClickListener
{
	ScanRetryListener(BaseWifiEntry baseWifiEntry)
	{
		this.owner = baseWifiEntry;
	}

	final BaseWifiEntry owner;

	@Override
	public final void onClick(View button)
	{
		owner.connect();
	}	
}
