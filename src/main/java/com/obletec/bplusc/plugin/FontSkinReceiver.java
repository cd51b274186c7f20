/*
 * Listens for the skin switch broadcast, compared case-insensitively, then reapplies the skin on
 * the FontManagement screen and calls the static refreshItems.
 */
package com.obletec.bplusc.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FontSkinReceiver extends BroadcastReceiver
{
	final FontManagement management;

	FontSkinReceiver(FontManagement aFontManagement)
	{
		management = aFontManagement;
	}

	public final void onReceive(Context aArg0, Intent aArg1)
	{
		String s;
		s = aArg1.getAction();
		if ("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs".equalsIgnoreCase(s))
		{
			management.applySkin();
			FontManagement.refreshItems();
		}
	}
}
