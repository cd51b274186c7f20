/*
 * Cancel button of the reconnect dialog that PlayerMessageHandler builds for code 2: it closes the
 * dialog and resets the streaming player instead of reconnecting.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.view.View;
import android.view.View.OnClickListener;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

/**
 * Click listener for Cancel button
 */
final class CancelClickListener implements OnClickListener {
	final PlayerMessageHandler handler;
	private final CustomAlertDialog dialog;
	
	CancelClickListener(PlayerMessageHandler handler, CustomAlertDialog dialog)
	{
		this.handler = handler;
	    this.dialog = dialog;
	}
	
	public final void onClick(View v)
    {
		dialog.dismiss();
    	handler.player.reset();
    }
}
