package com.obletec.bplusc.reader.listeningbook;

/**
 * Restarts playback of the streaming player
 */
final class SeekTask implements Runnable {
    final StreamingMediaPlayer player;
	
	SeekTask(StreamingMediaPlayer streamer)
	{
		player = streamer;
	}
	
	/**
	 * Seeking is done by restarting playback, not by a MediaPlayer seek.
	 */
	public final void run() 
    {
    	player.startMediaPlayer();
    }
}
