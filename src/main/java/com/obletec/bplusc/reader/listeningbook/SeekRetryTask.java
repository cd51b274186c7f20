package com.obletec.bplusc.reader.listeningbook;

/**
 * Restarts playback of the streaming player
 */
final class SeekRetryTask implements Runnable {

    final StreamingMediaPlayer player;
	
	SeekRetryTask(StreamingMediaPlayer streamer)
	{
		player = streamer;
	}
	
	/**
	 * Performs the same startMediaPlayer call as SeekTask.
	 */
	public final void run()
    {
    	player.startMediaPlayer();
    }
}
