/*
 * Forwards MediaPlayer buffering progress: the percent goes into the shared static
 * TimeFormatter.selectedTimer, and the owning book sends a buffer-update broadcast.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;

/**
 * Listener for MediaPlayer buffering update
 */
final class BufferingListener implements OnBufferingUpdateListener {
	final MediaPlayerHolder owner;
	BufferingListener(MediaPlayerHolder ownerHolder)
	{
		owner = ownerHolder;
	}
	
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		TimeFormatter.selectedTimer = percent;
		owner.owner.broadcastAction("com.melderio.client.dsxs.listeningbook.bufferupdate");
	}
}
