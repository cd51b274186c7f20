/*
 * Handles MediaPlayer errors for the local-file player. After a media server death, it replaces
 * the static ListeningBook.player with a fresh holder, shows a toast, posts message 0 and returns
 * true. For other errors it only reads the reader state and returns false.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.widget.Toast;

import com.melderio.client.dsxs.R;

/**
 * Listener for MediaPlayer error state
 */
final class ErrorListener implements OnErrorListener {
	final MediaPlayerHolder owner;
	
	ErrorListener(MediaPlayerHolder ownerHolder)
	{
		owner = ownerHolder;
	}
	
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		boolean result = false;
		if (what==MediaPlayer.MEDIA_ERROR_SERVER_DIED){
			if(owner.mediaPlayer!= null)
			{
				ListeningBook.player.release();				
			}
			ListeningBook.player = new MediaPlayerHolder(owner.owner, owner.owner.context);	
			if(owner.owner.context!=null)
	    	{
	    		Toast.makeText(owner.owner.context, R.string.service_start_error_msg,Toast.LENGTH_SHORT).show();
	    	}
			if (owner.handler!=null) {
				// Message 0 makes ListeningHandler clear the prepared flag and broadcast the
				// exception action.
				owner.handler.sendMessage(owner.handler.obtainMessage(0));
			}
			result = true;
		}else {			
			ListeningBook.isReaderReady();
		}
		// Returning false lets MediaPlayer go on to call its completion listener, as the Android
		// API specifies.
		return result;
	}
}
