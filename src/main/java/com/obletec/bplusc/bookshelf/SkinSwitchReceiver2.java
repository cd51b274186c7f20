/*
 * Refreshes the local file activity's UI resources when a skin-switch broadcast arrives, matching
 * the action string without regard to case; other actions are ignored.
 */
package com.obletec.bplusc.bookshelf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SkinSwitchReceiver2 extends BroadcastReceiver {
	final LocalFileActivity activity;
	
	SkinSwitchReceiver2(LocalFileActivity activity) {
		super();
		this.activity = activity;
	}
	
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs")) {
            activity.updateUIResource();
        }
    }
}
