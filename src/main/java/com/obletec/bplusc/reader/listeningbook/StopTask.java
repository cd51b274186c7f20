package com.obletec.bplusc.reader.listeningbook;

/**
 * Continues playback on a player over the grown download file
 */
final class StopTask implements Runnable {
    final StreamingMediaPlayer player;
	
	StopTask(StreamingMediaPlayer streamer)
	{
		player = streamer;
	}
	
	/**
	 * Wraps resumeTransfer so it can run as a Runnable on the handler.
	 */
	public final void run()
    {
		player.resumeTransfer();
    }
}
