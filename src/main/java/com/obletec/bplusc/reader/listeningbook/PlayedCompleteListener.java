/*
 * Finishes playback after the complete book has played. It sets the owner's state to
 * UNINITIALIZED, marks it completed, stops and releases the player, and broadcasts the
 * played-complete action through the owner's context. It does the same as
 * StreamingMediaPlayer.onPlayedComplete.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.obletec.bplusc.util.Logger;

final class PlayedCompleteListener implements OnCompletionListener {
    final StreamingMediaPlayer owner;
    PlayedCompleteListener(StreamingMediaPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer completedMediaPlayer) {
        owner.playerState = PlayerState.UNINITIALIZED;
        owner.completed = true;        
		
        if (null != owner.mediaPlayer) {
        	owner.mediaPlayer.stop();
        	owner.mediaPlayer.release();
        	owner.mediaPlayer = null;
        }
		
		Logger.error("jdoe", "PLAYED_COMPLETE2");
        owner.sendBroadcastAction("com.melderio.client.dsxs.listeningbook.palyedcomplete"); 
    }
}
