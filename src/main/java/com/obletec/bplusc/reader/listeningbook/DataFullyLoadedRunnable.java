package com.obletec.bplusc.reader.listeningbook;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;

import com.obletec.bplusc.util.Logger;

/**
 * Posted on the handler once the whole book is downloaded. It moves playback to a player over the
 * complete file.
 */
final class DataFullyLoadedRunnable implements Runnable{
    final StreamingMediaPlayer owner;
    DataFullyLoadedRunnable(StreamingMediaPlayer owner) {
        this.owner = owner;
    }
    
	@Override
	public final void run() {
	    Logger.verbose("StreamingMediaPlayer", "StreamingMediaPlayer. fireDataFullyLoaded...//..//");
        try {
            // Complete the remaining task of initializing the media player.
        	MediaPlayer mp = owner.createPlayer(owner.downloader.getDownloadFile());
            if (mp != null) {
            	// The position is read from the old player before reset(), so playback continues
            	// where it was.
            	mp.seekTo(owner.mediaPlayer != null ? owner.mediaPlayer
                        .getCurrentPosition() : 0);
            	if (owner.mediaPlayer != null) {
            	    owner.mediaPlayer.reset();
            	    owner.mediaPlayer.release();
            	}
            	owner.mediaPlayer = null;
            	owner.mediaPlayer = mp;
            	owner.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Set the error listener to respond to asynchronous player errors
            	owner.mediaPlayer.setOnErrorListener(owner.errorListener);
                // Prevent the device to go into standby mode while the audio is playing
            	owner.mediaPlayer.setWakeMode(owner.context, PowerManager.PARTIAL_WAKE_LOCK);
                // Set the prepared and completion listeners.
            	owner.mediaPlayer.setOnPreparedListener(owner.preparedListener);
            	// The file is now complete, so the next completion means the whole book was
            	// played.
            	owner.mediaPlayer.setOnCompletionListener(owner.playedCompleteListener);
            }
        } catch (Exception e) {
            Logger.error("StreamingMediaPlayer",
                    "StreamingMediaPlayer. Error updating to newly loaded content." + e.toString());
        } 
        
        // Runs whether or not a new player was created.
        owner.downloader.stopDownloading();
        owner.downloader.deleteDownloadMediaFile();
	}
}
