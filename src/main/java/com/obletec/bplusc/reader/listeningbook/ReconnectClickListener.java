/*
 * Reconnect button of the timeout dialog: it closes the dialog, works out where the stream stood
 * and restarts streaming from there with the same URL and presenter.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.view.View;
import android.view.View.OnClickListener;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

/**
 * Click listener for Reconnect button
 */
final class ReconnectClickListener implements OnClickListener {

    final PlayerMessageHandler handler;
	private final CustomAlertDialog dialog;
	
	ReconnectClickListener(PlayerMessageHandler handler, CustomAlertDialog dialog)
	{
		this.handler = handler;
		this.dialog = dialog;
	}
	
	public final void onClick(View v)
    {
		dialog.dismiss();

		//reconnect
		long start = 0;
		if(handler.player.mediaPlayer != null)
		{
		    // The resume point is the start offset plus the current player's position; for
		    // example, offset 60000 and position 5000 restart at 65000. The old player is then
		    // stopped, released and cleared.
		    start = handler.player.startOffset + handler.player.mediaPlayer.getCurrentPosition();

			handler.player.mediaPlayer.stop();
			handler.player.mediaPlayer.release();

			handler.player.mediaPlayer = null;
			handler.player.playerState = PlayerState.UNINITIALIZED;
		}
		else
		{
			// With no player attached, streaming restarts at the stored offset.
			start = handler.player.startOffset;
		}

		//reset player and retry connection
		handler.player.startStreaming2(handler.player.bookUrl, start, handler.player.presenter);
    }
	
}
