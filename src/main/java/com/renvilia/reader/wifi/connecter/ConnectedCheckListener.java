/*
 * Prompt-dialog button that opens the portal check page whenever the WifiManager returns any
 * connection info. In every case it then finishes the prompt dialog.
 */
package com.renvilia.reader.wifi.connecter;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

final class ConnectedCheckListener implements View.OnClickListener
{
	ConnectedCheckListener(CmccLoginPromtDialog promptDialog)
	{
		this.dialog = promptDialog;
	}

	final CmccLoginPromtDialog dialog;

	@Override
	public final void onClick(View button)
	{
		if (((WifiManager) dialog.context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo() != null)
		{
			WlanFirst.openWebPage(dialog.context);
		}
		
		dialog.finish();
	}
}
