/*
 * Forget button for open networks; all the work happens in the panel's forgetNetwork.
 */
package com.renvilia.reader.wifi.connecter;

import android.view.View;

final class ForgetClickListener implements View.OnClickListener
{
	ForgetClickListener(SavedNetworkPanel panel)
	{
		this.panel = panel;
	}

	final SavedNetworkPanel panel;

	@Override
	public final void onClick(View button)
	{
		panel.forgetNetwork();
	}
}
