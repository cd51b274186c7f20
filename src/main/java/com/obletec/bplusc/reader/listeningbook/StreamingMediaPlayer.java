/*
 * Plays an online book by downloading it into a temporary file and building MediaPlayer instances
 * over that file as it grows, so a play position can be mapped to bytes. Downloader callbacks
 * (onTotalSize, notifyDownloadedBytes, onDownloadComplete, reportException) move playerState and
 * post tasks to the handler. The completion listeners then choose between rebuilding the player
 * over more data, waiting, reconnecting and finishing. Absolute positions are startOffset (where
 * the current download began) plus a position within the file, and they become byte offsets
 * through ListeningBookConstants.ratio. reset tears down the download, the player and all
 * counters.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.PowerManager;

import com.obletec.bplusc.presenter.chapter.ContentInfo;
import com.obletec.bplusc.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * This is a class for playing online or temp local audio. 
 * Through downloading Data to a temp file for playing, we can know the play position 
 * 
 */
public final class StreamingMediaPlayer {

    Context context;
    /**
     * It receives the numbered status messages sent by createPlayer, reportException and seekTo2.
     */
    PlayerMessageHandler messageHandler = null;
    /**
     * This is the shared downloader instance; the constructor binds it to this player.
     */
    StreamDownloadHelper downloader = null;

    /**
     * This is the player in use. Every rebuild releases it and replaces it. The listeners act on
     * this field rather than on their callback argument.
     */
    protected MediaPlayer mediaPlayer = null;
    /**
     * seekTo2 holds its newly created player here before the player becomes mediaPlayer.
     */
    MediaPlayer tmpPlayer = null;

    /**
     * Each createPlayer call sets this field, and it is null after a failed preparation.
     */
    private MediaPlayer newPlayer = null;
    private boolean pendingFlag = false;

    /**
     * This is the position reached within the current file, recorded when a part ends. It is used
     * to seek the rebuilt player and to count buffered bytes beyond it.
     */
    int currentPosition = 0;

    /**
     * A no-argument Handler binds to the constructing thread's looper. The seek, stop, progress
     * and retry tasks and the full-load runnable all run there.
     */
    protected Handler handler = new Handler();

    /**
     * This keeps the last posted DataFullyLoadedRunnable so that createPlayer and reset can cancel
     * it.
     */
    protected Runnable pendingRunnable = null;

    /**current online book's URL**/
    String bookUrl;
    /**
     * The state selects which branch notifyDownloadedBytes, onDownloadComplete and reportException
     * take.
     */
    public PlayerState playerState = PlayerState.UNINITIALIZED;

    /**bytes downloaded so far for the current request**/
    public long downloadedBytes;
    /**total size of book we want to download**/
    long totalSize = 0;
    /**
     * seekTo2 scales a per-mille value against this duration, and getCurrentPosition caps its
     * result at it.
     */
    public long duration = 0;
    /**play position the current download started from**/
    long startOffset = -1;
    /**the book's current download position**/
    long requestOffset = 0;
    /**if has pended seek behaviour**/
    boolean seekPending = false;
    /**has already downloaded the whole book**/
    boolean downloadComplete = false;
    /**whether the network is connected**/
    boolean networkConnected = true;
    /**last requested seek position**/
    private long seekTarget = 0;
    /**has already played the whole book**/
    protected boolean completed;

    /**when set, callbacks from the downloader are ignored**/
    private boolean interrupted = false;
    /**if currently transferring to mediaplayer**/
    public boolean transferred = false;

    /**current book's ContentInfoPresenter**/
    ContentInfo presenter;

    /**
     * The constructor prepares the book directory under the app's files directory, deletes a
     * leftover downloadingMedia.dat there, and binds the shared downloader.
     */
    public StreamingMediaPlayer (Context context) {
        this.context = context;
        messageHandler = new PlayerMessageHandler(this, (byte) 0);
        String audioFilePath = context.getApplicationContext().getFilesDir()
                .getAbsolutePath()
                + "com.melderio.client.dsxs/Books/";
        File file = new File(audioFilePath);
        if (file.exists()) {
            file = new File(audioFilePath, "downloadingMedia.dat");
            if (file.exists()) {
                file.delete();
            }
        } else {
            file.mkdirs();
        }
        downloader = StreamDownloadHelper.getInstance(this);
    }

    /**
     * For example, percentOf(20480, 40960) is 50.0. A max of 0 gives Infinity or NaN from float
     * division, which the callers' 0 to 100 range check rejects.
     */
    private static float percentOf(long value, long max) {
        return (float) value / max * 100.0f;
    }

    /**
     * The stream is open only while createPlayer prepares a player; its finally block closes it
     * and sets it back to null.
     */
    FileInputStream fileStream;

    /**Creates a media player for the given file; if that fails, restarts streaming
     * from the requested offset**/
    MediaPlayer createPlayer(File fileToPlay) {
        // A null file skips setDataSource and prepare, so an unprepared player is returned with no
        // restart.
        newPlayer = new MediaPlayer();
        try {
            if (fileToPlay != null) {
                fileStream = new FileInputStream(fileToPlay);
                // Handing the descriptor to the player lets the stream be closed in finally while
                // the player keeps its own access to the data.
                newPlayer.setDataSource(fileStream.getFD());
                newPlayer.prepare();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error("StreamingMediaPlayer",
                                            "StreamingMediaPlayer. IOException.....");
            // Every failure path sends message 5, releases the half-built player and leaves
            // newPlayer null, so the restart below runs.
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(5);
            }
            newPlayer.release();
            newPlayer = null;
        } catch (IllegalArgumentException e) {
            Logger.error("StreamingMediaPlayer",
                                            "StreamingMediaPlayer. IllegalArgumentException");
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(5);
            }

            newPlayer.release();
            newPlayer = null;
        } catch (RuntimeException e) {
            Logger.error("StreamingMediaPlayer",
                                            "StreamingMediaPlayer. RuntimeException");
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(5);
            }
            newPlayer.release();
            newPlayer = null;

        } finally {
            Logger.error("StreamingMediaPlayer",
                                            "StreamingMediaPlayer. finally...///..//");
            if (null != fileStream) {
                try {
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.error("StreamingMediaPlayer",
                                                    "StreamingMediaPlayer. close file failed");
                }
                fileStream = null;
            }
        }

        // After a failure, the method stops the download, drops the current player, cancels a
        // pending full-load swap and streams again from requestOffset. The caller then receives
        // null.
        if (newPlayer == null) {
            downloader.stopDownloading();
            if (null != mediaPlayer) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            playerState = PlayerState.UNINITIALIZED;
            handler.removeCallbacks(pendingRunnable);
            startStreaming2(bookUrl, requestOffset, presenter);
        }

        return newPlayer;
    }

    /**
     * Discards the current download and player and streams again with newOffset as both the start
     * and the request. seekPending makes the next startMediaPlayer skip its seek, because the new
     * file begins at the target.
     */
    final void restartFrom(long newOffset) {
        seekPending = true;
        startOffset = newOffset;
        requestOffset = newOffset;
        downloader.stopDownloading();
        downloader.deleteDownloadMediaFile();
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playerState = PlayerState.UNINITIALIZED;
        
        Logger.verbose("StreamingMediaPlayer", " need starting new download ");
        startStreaming2(bookUrl, startOffset, presenter);
    }
    
    /**
     * The swap runs later on the handler thread, and the runnable is kept so it can be removed.
     */
    final void postFullyLoaded() {
        pendingRunnable = new DataFullyLoadedRunnable(this);
        if (null != handler) {
            handler.post(pendingRunnable);
        }
    }

    /**stops downloading and playback and asks the listening book screen to close**/
    final void finishListeningBookActivity() {
        Logger.info("StreamingMediaPlayer", "StreamingMediaPlayer.finishListeningbookActivity, enter");
        downloader.stopDownloading();
        downloader.deleteDownloadMediaFile();
        // The player is paused only if it is playing; it is not released here.
        if (null != mediaPlayer && playerState == PlayerState.PLAYING) {
            mediaPlayer.pause();
        }
        playerState = PlayerState.UNINITIALIZED;
        sendBroadcastAction("com.melderio.client.dsxs.linsteningbook.finishliteningself");
    }

    /**creates the player on the downloaded file and seeks to the requested position
     * unless a seek restarted the download**/
    final void startMediaPlayer() {
        try {
            mediaPlayer = createPlayer(downloader.getDownloadFile());
            if (null != mediaPlayer) {
                if (!seekPending) {
                    // The seek target is the position within the file. For example, a download
                    // that began at 60000 with a request at 75000 seeks to 15000.
                    mediaPlayer.seekTo((int) requestOffset - (int) startOffset);
                } else {
                    // Clearing the flag means only the first player after restartFrom skips its
                    // seek.
                    seekPending = false;
                }
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnErrorListener(errorListener);
                mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
                mediaPlayer.setOnPreparedListener(preparedListener);
                // The part listener is used because the file may still be growing when playback
                // starts.
                mediaPlayer.setOnCompletionListener(transferCompleteListener);
            }
        } catch (Exception e) {
            Logger.debug("StreamingMediaPlayer",
                    "StreamingMediaPlayer.startMediaPlayer(),exception: e= " + e.toString());
            e.printStackTrace();
        }
    }

    /**creates a player over the grown file once enough data has arrived after a part ended,
     * and continues from currentPosition; transferPreparedListener restarts playback**/
    final void resumeTransfer() {
        setTransferring(true);
        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = createPlayer(downloader.getDownloadFile());
        if (null != mediaPlayer) {
            // currentPosition is where the previous part ended within this same file.
            mediaPlayer.seekTo(currentPosition);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnPreparedListener(transferPreparedListener);
            mediaPlayer.setOnCompletionListener(transferCompleteListener);
        }
    }

    /**
     * callback method for the downloader when the whole file has been downloaded
     **/
    public final void onDownloadComplete() {
        Logger.debug("StreamingMediaPlayer",
                                        "StreamingMediaPlayer., download complete...");
        // Once interrupted is set, this callback and the other downloader callbacks return without
        // touching state.
        if (interrupted) {
            Logger.debug("StreamingMediaPlayer",
                                            "StreamingMediaPlayer. has interruptted, return");
            return;
        }

        downloadComplete = true;

        // While waiting for the first buffer, a SeekRetryTask is posted. While waiting after a
        // part ended, the full-file swap is posted. In any other state, the flag alone makes
        // PartCompleteListener post the swap when the part ends.
        if (playerState == PlayerState.BUFFERING) { 
            if (handler != null) {
                handler.post(new SeekRetryTask(this));
            }
        } else if (playerState == PlayerState.CONTINUE_BUFFERING) {
            postFullyLoaded();
        }
    }

    /**
     * callback method for the downloader; connection errors are treated
     * as a network disconnect
     * @param type Exception type
     */
    public final void reportException(int type) {
        Logger.debug("StreamingMediaPlayer",
                                        "StreamingMediaPlayer..reportException," + "type: " + type);
        if (interrupted) {
            Logger.debug("StreamingMediaPlayer",
                                            "StreamingMediaPlayer. has interruptted, return");
            return;
        }
        // Types 1, 8 and 6 count as a disconnect when a player exists or when neither buffering
        // state applies. For example, type 8 while PLAYING becomes 2, but type 6 during BUFFERING
        // with no player is passed on as message 6.
        if ((type == 1
                || type == 8 ||
        type == 6)
                && (null != mediaPlayer || playerState != PlayerState.BUFFERING && playerState != PlayerState.CONTINUE_BUFFERING)) {
            type = 2;
        }

        if (type == 2) {
            networkConnected = false;            
            // Without a player, a buffering state sends message 2 and a never-started player sends
            // message 1. Any other state sends nothing.
            if (mediaPlayer == null) {
                Logger.debug("StreamingMediaPlayer",
                                                "reConnect(), mMediaPlayer == null");

                if (messageHandler != null) {
                    if (playerState == PlayerState.BUFFERING|| playerState == PlayerState.CONTINUE_BUFFERING) {
                        messageHandler.sendEmptyMessage(2);
                    } else if (playerState == PlayerState.UNINITIALIZED) { // no play ever
                      messageHandler.sendEmptyMessage(1);
                    }
                }
            } else {
                // The player keeps playing its file. With networkConnected false,
                // PartCompleteListener reconnects when the part ends, and seekTo2 sends message 7
                // for unbuffered targets.
                Logger.debug("StreamingMediaPlayer",
                                                "StreamingMediaPlayer. disconnected, now playing, paused");
            }
        } else if (messageHandler != null) {
            messageHandler.sendEmptyMessage(type);
        }
    }

    /**get total size of the current online media player**/
    public final void onTotalSize(long totalSize) {
        Logger.debug("StreamingMediaPlayer",
                                        "StreamingMediaPlayer., total size:" + totalSize);
        if (interrupted) {
            Logger.debug("StreamingMediaPlayer",
                                            "StreamingMediaPlayer. has interruptted, return");
            return;
        }
        // Receiving the total size starts buffering. notifyDownloadedBytes measures progress
        // against totalSize from here on.
        playerState = PlayerState.BUFFERING; 
        this.totalSize = totalSize;

        if (null != handler) {
            handler.post(new ProgressUpdateTask(this));
        }
        Logger.error("StreamingMediaPlayer", "StreamingMediaPlayer. total time: "
                                        + duration);
    }

    public final void sendBroadcastAction(String actionString) {
        Intent intent = new Intent(actionString);
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    public final void startStreaming2(String url, long offset,
                                      ContentInfo presenter) {
        Logger.debug("StreamingMediaPlayer",
                                        "StreamingMediaPlayer..startStreaming(), enter offset = "
                                                        + String.valueOf(offset));
        // Only the first call after reset, when startOffset is -1, takes offset as the file start.
        // Later calls, such as reconnects, keep the earlier start.
        if (startOffset == -1) {
            startOffset = offset;
        }
        // A negative start or request is clamped to 0.
        if (startOffset < 0) {
            Logger.debug("StreamingMediaPlayer",
                                            "StreamingMediaPlayer..startStreaming(), mOffset: "
                                                            + startOffset + " <0,!!!!!");
            startOffset = 0;
        }
        requestOffset = offset < 0 ? 0 : offset;
        this.bookUrl = url;
        // Progress counters and flags restart for the new request before the download begins.
        playerState = PlayerState.UNINITIALIZED;
        downloadComplete = false;
        downloadedBytes = 0;
        currentPosition = 0;
        networkConnected = true;
        this.presenter = presenter;
        downloader.startDownload(bookUrl, requestOffset);
        // The method ends in BUFFERING, where notifyDownloadedBytes waits for the first 40960
        // bytes.
        playerState = PlayerState.BUFFERING;
    }

    public final void setNetworkState(boolean hasNetworkCon) {
        Logger.debug("StreamingMediaPlayer", "StreamingMediaPlayer..setNetworkState, enter, "
                                        + "state: " + hasNetworkCon);
        networkConnected = hasNetworkCon;
    }

    public final Context getContext() {
        return context;
    }

    protected final void seekTo2(int percentage) {
        Logger.debug("StreamingMediaPlayer", "StreamingMediaPlayer. seekTo() enter");
        Logger.error("StreamingMediaPlayer", "StreamingMediaPlayer. seekTo() enter progress=" + percentage);
        // percentage is in tenths of a percent. For example, a duration of 600000 and a percentage
        // of 250 give seekToPos 150000.
        long seekToPos = duration * percentage / 1000;
        Logger.error("StreamingMediaPlayer", "StreamingMediaPlayer. seekTo() enter seekToPos=" + seekToPos);
        long seekToPosBytes = (long) (seekToPos * ListeningBookConstants.ratio);
        Logger.error("StreamingMediaPlayer", "StreamingMediaPlayer. seekTo() enter seekToPosBytes=" + seekToPosBytes);
        // The target is stored so that getCurrentPosition can report it while no player exists.
        seekTarget = seekToPos;

        long playerPos = 0;
        if (null != mediaPlayer) {
            // The player's duration is how much of the file it has loaded. With no player it
            // counts as 0.
            playerPos = mediaPlayer.getDuration();
            Logger.error("StreamingMediaPlayer", "StreamingMediaPlayer. seekTo() enter playerPos="
                                            + playerPos);
        }

        long currentPlayPosBytes = (long) ((playerPos + startOffset) * ListeningBookConstants.ratio);
        Logger.error("StreamingMediaPlayer",
                                        "StreamingMediaPlayer. seekTo() enter currentPlayPosBytes="
                                                        + currentPlayPosBytes);
        long currentDownloadPosBytes = downloadedBytes
                                        + (long) (startOffset * ListeningBookConstants.ratio);
        Logger.error("StreamingMediaPlayer",
                                        "StreamingMediaPlayer. seekTo() enter currentDownloadPosBytes="
                                                        + currentDownloadPosBytes);
        long offsetBytes = (long) (startOffset * ListeningBookConstants.ratio);
        Logger.error("StreamingMediaPlayer", "StreamingMediaPlayer. seekTo() enter offsetBytes="
                                        + offsetBytes);

        // A target before the download start or beyond the bytes on disk needs a new download from
        // the target. When offline, message 7 is sent instead.
        if (seekToPosBytes >= currentDownloadPosBytes
                                        || seekToPosBytes < offsetBytes) {
            Logger.debug("StreamingMediaPlayer",
                                            "StreamingMediaPlayer. seek to unbuffered range ");
            if (networkConnected) {
                restartFrom(seekToPos);
            } else {
                messageHandler.sendEmptyMessage(7);
            }
            return;
        }

        // With no player, currentPlayPosBytes equals offsetBytes, so this branch needs an existing
        // player. A target inside its loaded length needs only a seek relative to startOffset.
        if (seekToPosBytes < currentPlayPosBytes) {
            Logger.debug("StreamingMediaPlayer",
                                            "StreamingMediaPlayer. seek to  loaded range ");
            mediaPlayer.seekTo((int) (seekToPos - startOffset));
        } else {
            Logger.debug("StreamingMediaPlayer",
                                            "StreamingMediaPlayer. seek to  buffered range, need to replace file");
            // The data is on disk but beyond the loaded length, so a new player is built over the
            // file as it stands now.
            if (null != mediaPlayer) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            tmpPlayer = createPlayer(downloader.getDownloadFile());
            if (null == tmpPlayer) {
                Logger.error("StreamingMediaPlayer",
                                                "StreamingMediaPlayer. create tmpPlayer failed!!!!!");
            } else {
                tmpPlayer.seekTo((int) (seekToPos - startOffset));

                mediaPlayer = tmpPlayer;
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnErrorListener(errorListener);
                mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
                mediaPlayer.setOnPreparedListener(preparedListener);
                OnCompletionListener tPCompleteListener = null;
                // Once the whole file is downloaded, the new player's end is the end of the book.
                // Otherwise it is only the end of a part.
                if (downloadComplete) {
                    tPCompleteListener = playedCompleteListener;
                } else {
                    tPCompleteListener = transferCompleteListener;
                }
                mediaPlayer.setOnCompletionListener(tPCompleteListener);
            }
        }
    }

    /**
     * This method is for notifying the player of the currently downloaded
     * size of the media file it's playing, and starts or resumes playback
     * once enough data is buffered
     * @param bytes Progress size from downloader
     */
    public final void notifyDownloadedBytes(long bytes) {
        Logger.debug("StreamingMediaPlayer",
                                        "StreamingMediaPlayer..notifyDownloadedBytes," + " bytes: "
                                                        + bytes);
        if (interrupted) {
            Logger.debug("StreamingMediaPlayer",
                                            "StreamingMediaPlayer. has interruptted, return");
            return;
        }

        String percentStr = "";
        downloadedBytes = bytes;

        // This is the fixed byte threshold for starting or resuming playback.
        long minbuffer = 40960;
        long download = 0;

        Logger.debug("StreamingMediaPlayer",
                                        "StreamingMediaPlayer. mMediaState: " + playerState);
        if (playerState == PlayerState.BUFFERING) {
            float percent = 0.0f;
            download = downloadedBytes;
            // The progress target is 40960 bytes, or less if less of the book remains after the
            // start. For example, 20480 bytes downloaded logs 50%.
            long fileBytes = (long) (startOffset * ListeningBookConstants.ratio);
            long leftfile = totalSize - fileBytes;
            if (leftfile >= minbuffer) {
                leftfile = minbuffer;
            }
            percent = percentOf(download, leftfile);

            if (percent > 0.0f && percent <= 100.0f) {
                percentStr = "" + (int) percent;
                Logger.debug("StreamingMediaPlayer",
                                                "StreamingMediaPlayer.percent: " + percentStr
                                                                + "%");
            }
            // Playback starts only once a full 40960 bytes are present. A SeekTask is posted to
            // the handler to start it.
            if (download >= minbuffer) {
                playerState = PlayerState.PLAYING;
                // tell the player to start
                if (null != handler) {
                    handler.post(new SeekTask(this));
                }
            }
        } else if (playerState == PlayerState.CONTINUE_BUFFERING) {
            float percent = 0.0f;
            // After a part ended, only bytes beyond the played position count. For example, if the
            // position maps to 100000 bytes and 130000 are downloaded, 30000 count, which logs
            // 73%.
            download = downloadedBytes
                                            - (long) (currentPosition * ListeningBookConstants.ratio);
            long newfile = totalSize
                                            - (long) (currentPosition * ListeningBookConstants.ratio);
            if (newfile >= minbuffer) {
                newfile = minbuffer;
            }
            percent = percentOf(download, newfile);
            if (percent > 0.0f && percent <= 100.0f) {
                percentStr = "" + (int) percent;
                Logger.debug("StreamingMediaPlayer",
                                                "StreamingMediaPlayer. new percent: " + percentStr
                                                                + "%");
            }

            if (download >= minbuffer) {
                // The state leaves CONTINUE_BUFFERING before StopTask is posted, so later progress
                // calls skip this branch.
                playerState = PlayerState.UNINITIALIZED;

                if (handler != null) {
                    handler.post(new StopTask(this));
                }
            }
        }
    }

    /**
     * transferred becomes true only when there is a presenter with an update time; passing false
     * always clears it.
     */
    protected final void setTransferring(boolean transferring) {
        if (transferring) {
            if (null != presenter && null != presenter.getUpdateTime()) {
                transferred = true;
            }         
            if (null != presenter) {
                presenter.getMd5();
            }
        } else {
            transferred = false; 
        }
    }

    /**
     * Does the same teardown and played-complete broadcast as PlayedCompleteListener, for callers
     * that are not completion callbacks.
     */
    protected final void onPlayedComplete() {
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playerState = PlayerState.UNINITIALIZED;
        completed = true;  
        
        Logger.error("jdoe", "PLAYED_COMPLETE1");
        sendBroadcastAction("com.melderio.client.dsxs.listeningbook.palyedcomplete");
    }

    /**
     * The listeners are created once per instance and reused for every player built.
     */
    final OnCompletionListener transferCompleteListener = new PartCompleteListener(
                                    this);

    final OnCompletionListener playedCompleteListener = new PlayedCompleteListener(
                                    this);

    final OnPreparedListener transferPreparedListener = new TransferPreparedListener(
                                    this);

    final OnPreparedListener preparedListener = new PlayerPreparedListener(
                                    this);

    final OnErrorListener errorListener = new PlayerErrorListener(
                                    this);

    /**clear all downloaded or running files**/
    public final void reset() {
        // The bookmark is added before the player is released and the counters are cleared.
        ListeningBookManager.getInstance().addSystemBookmark();

        downloadComplete = false;
        networkConnected = true;
        completed = false;
        startOffset = -1;
        requestOffset = 0;
        seekTarget = 0;
        downloadedBytes = 0;
        totalSize = 0;
        // The pending full-load swap is cancelled so it cannot rebuild a player after the reset.
        if (null != pendingRunnable) {
            handler.removeCallbacks(pendingRunnable);
        }
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        downloader.stopDownloading();
        downloader.deleteDownloadMediaFile();
        playerState = PlayerState.UNINITIALIZED;
    }

    /**start or pause the media player**/
    protected final void togglePlayPause() {
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playerState = PlayerState.PAUSE;
            } else {
                mediaPlayer.start();
                playerState = PlayerState.PLAYING;
            }
        } else {
            // With no player, streaming restarts from startOffset, the position where the last
            // download began, with the transfer flag cleared.
            setTransferring(false);
            startStreaming2(bookUrl, startOffset, presenter);
        }
    }


    protected final long getCurrentPosition() {
        // With no player, the last seek target is reported. Otherwise the result is the player's
        // position plus startOffset, capped at duration. For example, a start of 60000 with the
        // player at 5000 gives 65000.
        long position = seekTarget;
        if (null != mediaPlayer) {
            position = (mediaPlayer.getCurrentPosition() + startOffset);
            if (position > duration) {
                position = duration;
            }
        }

        return position;
    }
    
    /**
     * PAUSE counts as active but not as playing.
     */
    public final boolean isActive() {
        return playerState == PlayerState.PLAYING
                                        || playerState == PlayerState.BUFFERING
                                        || playerState == PlayerState.PAUSE
                                        || playerState == PlayerState.CONTINUE_BUFFERING;
    }

    public final boolean isPlaying() {
        // The buffering states count as playing because playback is expected to start or resume
        // without user action.
        return playerState == PlayerState.PLAYING
                                        || playerState == PlayerState.BUFFERING
                                        || playerState == PlayerState.CONTINUE_BUFFERING;
    }
}
