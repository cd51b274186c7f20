/*
 * Save button of NewNetworkPanel: only when the password field reports a change does it build a
 * configuration and pass the typed text to WifiSecurityUtil.saveAndConnect. It then posts
 * CHG_PWD_RETURN, which WlanFirstHandler answers by reopening the hotspot list, and closes the
 * window.
 */
package com.renvilia.reader.wifi.connecter;

import android.net.wifi.WifiConfiguration;
import android.os.Handler;
import android.view.View;

final class SavePasswordListener implements View.OnClickListener
{
	SavePasswordListener(NewNetworkPanel panel)
	{
		this.panel = panel;
	}

	final NewNetworkPanel panel;

	@Override
	public final void onClick(View button)
	{
		// An unchanged field skips saving entirely, so the stored key stays as it is.
		if (panel.passwordEdit.isChanged())
		{
			WifiConfiguration config = WifiSecurityUtil.createConfiguration(panel.wifiManager, panel.scanResult, panel.security);

			if (config != null)
			{
				WifiSecurityUtil.saveAndConnect(panel.floating, panel.wifiManager, config, panel.passwordEdit.getText().toString());
			}
		}
		
		Handler connectHandler = WifiConnectManager.getConnectHandler();
		connectHandler.sendEmptyMessage(WifiEvent.CHG_PWD_RETURN.ordinal());

		panel.floating.finish();
	}
}
