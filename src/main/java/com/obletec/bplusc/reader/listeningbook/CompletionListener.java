/*
 * On track completion, sets the book's playCompleted flag and posts message 1, which
 * ListeningHandler treats as the end of the book. Nothing happens while no handler is set.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

/**
 * Listener for MediaPlayer complete
 */
final class CompletionListener implements OnCompletionListener {	
	final MediaPlayerHolder owner;
	CompletionListener(MediaPlayerHolder ownerHolder)
	{
		owner = ownerHolder;
	}
	
	public final void onCompletion(MediaPlayer mp) {
		if (owner.handler!=null) {
			owner.owner.playCompleted = true;
			// Removing queued 1 messages first leaves at most one completion message pending.
			owner.handler.removeMessages(1);
			owner.handler.sendMessage(owner.handler.obtainMessage(1));
		}
	}
}
