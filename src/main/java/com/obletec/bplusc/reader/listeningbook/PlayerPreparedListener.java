/*
 * When a streaming player becomes prepared, requests audio focus. If focus is granted and a player
 * is still attached, it starts playback, sets the state to PLAYING and turns transferring on.
 * Without focus, the player stays prepared but does not start.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

import com.obletec.bplusc.util.Logger;

/**
 * Listener for MediaPlayer prepared state
 */
final class PlayerPreparedListener implements OnPreparedListener 
{   
    final StreamingMediaPlayer player;
	
	PlayerPreparedListener(StreamingMediaPlayer streamer)
	{
		player = streamer;
	}
	
	public final void onPrepared(MediaPlayer mp) 
    {
		Logger.debug("StreamingMediaPlayer", "StreamingMediaPlayer. preparedListener for complete...");
		if (AudioFocusManager.getInstance(player.context).requestAudioFocus())
		{
		    // Checked because PlayerErrorListener and the reconnect button can release the player
		    // and set it to null.
		    if(player.mediaPlayer != null)
			{
			    player.mediaPlayer.start();
				player.playerState = PlayerState.PLAYING;

				player.setTransferring(true);
			}
		}
    }
}
