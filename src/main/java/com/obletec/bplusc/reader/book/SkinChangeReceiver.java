/*
 * Broadcast receiver that makes the NoteIssue screen reload its skin when the skin-switch action
 * arrives.
 */
package com.obletec.bplusc.reader.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//皮肤切换处理
final class SkinChangeReceiver extends BroadcastReceiver
{
	final NoteIssue owner;

	SkinChangeReceiver(NoteIssue NoteIssue)
	{
		owner = NoteIssue;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		// Calling equalsIgnoreCase on the literal means a null action simply fails the test
		// instead of throwing.
		if("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs".equalsIgnoreCase(intent.getAction()) == true)
        {
        	owner.refreshSkin();
        }
	}
}
