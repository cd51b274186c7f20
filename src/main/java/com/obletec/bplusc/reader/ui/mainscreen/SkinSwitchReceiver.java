/*
 * Broadcast receiver that reapplies the skin to the activity it was built with, only for the
 * skin-switch action, compared case-insensitively; other or null actions are ignored.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听resource有修改的广播接收器
 *
 */
final class SkinSwitchReceiver extends BroadcastReceiver
{
	private final SuperAbstractActivity activity;
	
	SkinSwitchReceiver(SuperAbstractActivity a)
	{
		super();
		activity = a;
	}
	
    @Override
    public final void onReceive(Context context, Intent intent)
    {
    	if ("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs".equalsIgnoreCase(intent.getAction()))
    	{
    		SuperAbstractActivity.applySkin(activity);
    	}
    }
}
