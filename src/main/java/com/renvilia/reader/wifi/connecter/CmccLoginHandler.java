/*
 * On a CMCC_CONNECT_TO_NET message with arg1 of -1, this handler opens the portal check page from
 * the prompt dialog's context. Every message it receives then finishes that dialog.
 */
package com.renvilia.reader.wifi.connecter;

import android.os.Handler;
import android.os.Message;

final class CmccLoginHandler extends Handler
{
	CmccLoginHandler(CmccLoginPromtDialog cmccLoginPromtDialog)
	{
		this.dialog = cmccLoginPromtDialog;
	}

	final CmccLoginPromtDialog dialog;

	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		if (msg.what == WifiEvent.CMCC_CONNECT_TO_NET.ordinal() && msg.arg1 != 0 && msg.arg1 == -1)
		{
			WlanFirst.openWebPage(dialog.context);
		}
		dialog.finish();
	}
}
