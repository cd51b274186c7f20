/*
 * Estimates the streaming duration as the total size divided by ListeningBookConstants.ratio,
 * truncated to a long.
 */
package com.obletec.bplusc.reader.listeningbook;

/**
 * Recomputes the duration from the total size
 */
final class ProgressUpdateTask implements Runnable {
    final StreamingMediaPlayer player;
	
	ProgressUpdateTask(StreamingMediaPlayer streamer)
	{
		player = streamer;
	}
	
	public final void run()
	{
		player.duration = (long) (player.totalSize / ListeningBookConstants.ratio);
	}
}
