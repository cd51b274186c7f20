/*
 * Handles the end of playback over the partly downloaded file. When the download has finished, it
 * posts the full-file swap. Otherwise it converts the played position to bytes through
 * ListeningBookConstants.ratio and compares that with owner.downloadedBytes plus a 4000-byte
 * margin. If there is too little new data, it either restarts streaming from the absolute position
 * (when the network is down) or sets CONTINUE_BUFFERING so that notifyDownloadedBytes can resume
 * later. If there is enough data, it builds a fresh player over the same grown file and resumes
 * from the old end.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.PowerManager;

import com.obletec.bplusc.util.Logger;

final class PartCompleteListener implements OnCompletionListener{	
    final StreamingMediaPlayer owner;
    PartCompleteListener(StreamingMediaPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer completedMediaPlayer) {
        // This state is set before branching, and each branch below may overwrite it.
        owner.playerState = PlayerState.PART_COMPLETE;
        // When the whole file is on disk, the owner posts DataFullyLoadedRunnable, which swaps in
        // a player over the complete file instead of rebuilding a partial one.
        if (owner.downloadComplete) {
            owner.postFullyLoaded();
        } else {
            try {
                if (null != owner.mediaPlayer) {
                    // The player has just reached its end, so its duration is the position reached
                    // within the current file, in the units seekTo takes.
                    owner.currentPosition = owner.mediaPlayer.getDuration();
                    Logger.debug(
                                    "StreamingMediaPlayer",
                                    "StreamingMediaPlayer. curPosition: "
                                                    + owner.currentPosition);
                }
                // This turns the played position into a byte offset in the download file so it can
                // be compared with downloadedBytes.
                long lastRangeBytes = (long) (owner.currentPosition * ListeningBookConstants.ratio);
                Logger.debug(
                                "StreamingMediaPlayer",
                                "StreamingMediaPlayer. current download bytes:"
                                                + owner.downloadedBytes);
                Logger.debug("StreamingMediaPlayer",
                                                "StreamingMediaPlayer. lastRangeBytes:"
                                                                + lastRangeBytes);
                // The code waits unless at least 4000 bytes exist beyond what was played. For
                // example, with lastRangeBytes 100000 and downloadedBytes 103500, this branch is
                // taken.
                if (owner.downloadedBytes <= lastRangeBytes + 4 * 1000) {
                    long doReconnect = 0;
                    if (!owner.networkConnected) {
                        Logger.debug("StreamingMediaPlayer",
                                                        "StreamingMediaPlayer. network disconnected");

                        // startOffset is the absolute position where this download began, so
                        // adding the position within the file gives the absolute point to stream
                        // from again.
                        doReconnect = owner.startOffset + owner.currentPosition;

                        Logger.debug("StreamingMediaPlayer","doReconnect: " + doReconnect);

                        if (null != owner.mediaPlayer) {
                            owner.mediaPlayer.release();
                            owner.mediaPlayer = null;
                        }
                        // startStreaming2 clears the counters and starts a new download at
                        // doReconnect. It keeps the existing startOffset because that is no longer
                        // -1.
                        owner.startStreaming2(owner.bookUrl, doReconnect, owner.presenter);

                        owner.currentPosition = 0;
                    } else {
                        // In this state, notifyDownloadedBytes posts a StopTask once 40960 bytes
                        // beyond currentPosition have arrived.
                        owner.playerState = PlayerState.CONTINUE_BUFFERING;
                        Logger.debug(
                                        "StreamingMediaPlayer",
                                        "StreamingMediaPlayer. set to continue buffering state");
                    }

                    if (null != owner.mediaPlayer) {
                        owner.mediaPlayer.release();
                        owner.mediaPlayer = null;
                    }
                    Logger.debug(
                                    "StreamingMediaPlayer",
                                    "StreamingMediaPlayer..transferBufferToMediaPlayerDuringDownloading");

                } else {
                    Logger.debug("StreamingMediaPlayer",
                                                    "StreamingMediaPlayer. can transfer file");

                    // The transferred flag becomes true only when the presenter has an update
                    // time.
                    owner.setTransferring(true);
                    owner.playerState = PlayerState.UNINITIALIZED;

                    if (null != owner.mediaPlayer) {
                        // The old player is released before it is replaced.
                        owner.mediaPlayer.release();
                        owner.mediaPlayer = null;
                        owner.mediaPlayer = owner.createPlayer(owner.downloader
                                                        .getDownloadFile());
                        Logger.debug(
                                                        "StreamingMediaPlayer",
                                                        "----------------current size:"
                                                                        + owner.downloader
                                                                                        .getDownloadFile()
                                                                                        .length());
                        // The rebuilt player reads the same file from its beginning, so seeking to
                        // currentPosition resumes exactly where the previous part stopped.
                        owner.mediaPlayer.seekTo(owner.currentPosition);
                        owner.mediaPlayer
                                                        .setAudioStreamType(AudioManager.STREAM_MUSIC);
                        owner.mediaPlayer.setWakeMode(owner.context,
                                                        PowerManager.PARTIAL_WAKE_LOCK);
                        // transferPreparedListener starts playback and zeroes currentPosition.
                        // transferCompleteListener brings control back to this method when the
                        // longer part ends too.
                        owner.mediaPlayer
                                                        .setOnPreparedListener(owner.transferPreparedListener);

                        owner.mediaPlayer
                                                        .setOnCompletionListener(owner.transferCompleteListener);
                    } else {
                        Logger.debug(
                                                        "StreamingMediaPlayer",
                                                        "StreamingMediaPlayer..transferBufferToMediaPlayerDuringDownloading, should not come here");
                    }
                }
            } catch (Exception e) {
                // A failure anywhere in the rebuild is logged here, and the owner's state stays as
                // last set.
                Logger.errorWithCause("StreamingMediaPlayer",
                                "Error updating to newly loaded content.", e);
            }
        }
    }
}
