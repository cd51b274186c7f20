/*
 * On prepare, sets the holder's prepared flag and posts message 2, which ListeningHandler uses to
 * start playback and seek to the saved position.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

/**
 * Listener for MediaPlayer prepared state
 */
final class PreparedListener implements OnPreparedListener {
	 final MediaPlayerHolder owner;
	 PreparedListener(MediaPlayerHolder ownerHolder)
	 {
		 owner = ownerHolder;
	 }
	
	 public final void onPrepared(MediaPlayer mp) {
		owner.prepared = true;
		if (owner.handler!=null) {
			// Removing queued 2 messages first leaves at most one prepared message pending.
			owner.handler.removeMessages(2);
			owner.handler.sendMessage(owner.handler.obtainMessage(2));
		}
	}
}
