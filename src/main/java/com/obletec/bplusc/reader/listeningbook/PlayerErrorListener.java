package com.obletec.bplusc.reader.listeningbook;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.os.PowerManager;

import com.obletec.bplusc.util.Logger;

/**
 * Listener for MediaPlayer error state
 */
final class PlayerErrorListener implements OnErrorListener {
    final StreamingMediaPlayer player;
	
	PlayerErrorListener(StreamingMediaPlayer streamer)
	{
		player = streamer;
	}
	
	/**
	 * Returning true marks the error as handled. Returning false makes MediaPlayer also call its
	 * completion listener.
	 */
	public final boolean onError(MediaPlayer mp, int what, int extra)
    {
		boolean result = true;
		player.playerState = PlayerState.ERROR;

		// After the server died the player cannot be reused, so it is
		// released and message 4 reports the failure.
		if(what == MediaPlayer.MEDIA_ERROR_SERVER_DIED)
		{
		    if(player.mediaPlayer != null)
			{
			    player.mediaPlayer.release();
				player.mediaPlayer = null;
			}
			if(player.messageHandler != null)
			{
			    player.messageHandler.sendEmptyMessage(4);
			}
			result = true;
		}
		else
		{
			Logger.debug("StreamingMediaPlayer", "StreamingMediaPlayer. errorlistener error occurs");
			if(player.mediaPlayer != null)
			{
				// Playback goes on where the failed player stood: while the download is still
				// running, streaming restarts there (an offset of 1000 and a position of 500 restart
				// at 1500).
				int position = player.mediaPlayer.getCurrentPosition();
				if (!player.downloadComplete)
				{
					player.startOffset = player.startOffset + position;

					player.mediaPlayer.release();
					player.mediaPlayer = null;
					player.restartFrom(player.startOffset);
				}
				else
				{
					player.mediaPlayer.release();
					player.mediaPlayer = null;

					// Once the file is complete, a new player over the downloaded file replaces
					// the failed one and seeks to its position. Its listeners are set again here.
					player.tmpPlayer = player.createPlayer(player.downloader.getDownloadFile());
					player.tmpPlayer.seekTo(position);
					
					player.mediaPlayer = player.tmpPlayer;
					player.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	
					player.mediaPlayer.setWakeMode(player.context, PowerManager.PARTIAL_WAKE_LOCK);
					
					player.mediaPlayer.setOnPreparedListener(player.preparedListener);
					player.mediaPlayer.setOnCompletionListener(player.transferCompleteListener);
				}
			}
			else
			{
				// Reaching this point without a player is reported as message 4, the same one the
				// server-died branch sends.
				if (player.messageHandler != null)
				{
				    player.messageHandler.sendEmptyMessage(4);
				}
				Logger.debug("StreamingMediaPlayer", "StreamingMediaPlayer. should not come here!!!!!!!");
			}
					
			result = false;
		}
		return result;
    }
}
