/*
 * Second button of SavedNetworkPanel for secured networks: it opens the floating window's context
 * menu on the clicked view.
 */
package com.renvilia.reader.wifi.connecter;

import android.view.View;

final class ContextMenuListener implements View.OnClickListener
{
	ContextMenuListener(SavedNetworkPanel savedNetworkPanel)
	{
		this.panel = savedNetworkPanel;
	}

	final SavedNetworkPanel panel;

	@Override
	public final void onClick(View view)
	{
		// Registered only around openContextMenu, so the view is not left registered for context
		// menus afterwards.
		panel.floating.registerForContextMenu(view);
		panel.floating.openContextMenu(view);
		panel.floating.unregisterForContextMenu(view);
	}
}
