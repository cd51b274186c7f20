package com.obletec.bplusc.reader.listeningbook;

/**
 * Stop playing task
 */
final class StopTask implements Runnable {
    final StreamingMediaPlayer player;
	
	StopTask(StreamingMediaPlayer streamer)
	{
		player = streamer;
	}
	
	/**
	 * Wraps the static stopPlayback so the stop can run as a Runnable.
	 */
	public final void run()
    {
		StreamingMediaPlayer.stopPlayback(player);
    }
}
