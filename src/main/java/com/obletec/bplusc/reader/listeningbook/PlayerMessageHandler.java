/*
 * Turns StreamingMediaPlayer's numbered messages into user feedback on the handler's thread. Codes
 * 1, 3, 4, 5, 7 and 8 show toasts when a context exists, code 2 shows a blocking reconnect dialog,
 * and code 6 only logs. Codes 1, 3, 4 and 8 also reset the streaming player, while 5 and 7 leave
 * it as it is. Every message then passes on to Handler.handleMessage.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;

/**
 * Player message handler
 */
final class PlayerMessageHandler extends Handler
{
    final StreamingMediaPlayer player;
	
	private PlayerMessageHandler(StreamingMediaPlayer streamer) 
	{
		super();
        player = streamer;
    }

	/**
	 * The byte parameter is not read; this constructor only forwards to the private one.
	 */
	PlayerMessageHandler(StreamingMediaPlayer streamer, byte ignored)
	{
		this(streamer);
	}

	@Override
    public final void handleMessage(Message msg) 
    {
    	CustomAlertDialog dialog;
    	
    	switch (msg.what) 
    	{
    	    // Error state: no free space
    	    case 3:
    	    	
    	    	if (player.context != null)
				{
					// The text is built from two string resources around a fixed 10M figure.
					Toast.makeText(player.context, player.context.getString(R.string.no_free_space_listenbook_prev)
						+ "10M" + player.context.getString(R.string.no_free_space_listenbook_next),
						Toast.LENGTH_LONG).show();
				}
    	        player.reset();
    	        break;
    	        
    	    // Error state: timeout
    	    case 1:
    	    	if (player.context != null)
				{
					Toast.makeText(player.context, player.context.getString(R.string.timeout_exception), Toast.LENGTH_LONG).show();
				}				
    	        player.reset();
    	        break;
    	        
    	    // PlayerErrorListener sends code 4 when the media server dies or no player exists; the
    	    // player is reset after the toast.
    	    case 4:
    	        if (player.context != null)
				{
					Toast.makeText(player.context, R.string.service_start_error_msg, Toast.LENGTH_SHORT).show();
				}
				
				player.reset();
    	        break;	
    	        
    	    case 5:
    	    	if (player.context != null)
				{
					Toast.makeText(player.context, R.string.service_mediaplayer_error, Toast.LENGTH_SHORT).show();
				}
    	    	break;	
		        
		    // Error state: reconnect
		    case 2:
		        // Transfer is stopped and playback paused before the user is asked, so nothing
		        // plays while the dialog waits.
		        player.setTransferring(false);
		    	
				if(player.mediaPlayer != null)
				{
					player.mediaPlayer.pause();
					
					player.playerState = PlayerState.PAUSE;
				}

				if (player.context != null)
				{
					// The dialog can't be cancelled with back, and SearchKeyBlocker swallows the
					// search key. It therefore closes only through Reconnect, which restarts
					// streaming, or Cancel, which resets the player.
					dialog = new CustomAlertDialog(player.context, 2);
					dialog.setMessage(R.string.timeout_and_reconnect).setPositiveButton(R.string.bookstore_reserve_confirm,
							new ReconnectClickListener(this, dialog)).setNegativeButton(
							R.string.bookstore_reserve_cancel, new CancelClickListener(this, dialog)).setOnKeyListener(
							new SearchKeyBlocker(this));
					dialog.setCancelable(false);				
					dialog.show();
				}
			    break;
			    
		    // show connect server message
			case 6:
				// Code 6 only writes a log line; no dialog is shown.
				if (player.context != null)
				{
					Logger.info("StreamingMediaPlayer", "showDialog in Listening");
				}
				break;
				
			case 7:
				if(player.context != null)
				{
					Toast.makeText(player.context, R.string.network_unconnected, Toast.LENGTH_SHORT).show();
				}
				break;
				
			case 8:
				if(player.context != null)
				{
					Toast.makeText(player.context, R.string.network_file_error, Toast.LENGTH_SHORT).show();
				}
				player.reset();
				break;
    	    default:
    	    	break;
		 }
        super.handleMessage(msg);
    }
}
