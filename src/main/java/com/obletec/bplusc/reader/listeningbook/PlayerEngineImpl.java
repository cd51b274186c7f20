/*
 * Drives one of two backends behind the PlayerEngine interface: a StreamingMediaPlayer for
 * chapters whose isFree() is true, and a local ListeningBook otherwise. Before play and seek,
 * refreshPlayers pulls the chapter and both players from the application's shared engine and notes
 * whether the chapter object changed, so play knows whether to restart or toggle. play also
 * reports onTrackChanged and restarts a one-second ProgressTicker on the handler. stop cancels
 * that ticker, resets and clears both players here and in the shared engine, and reports
 * onStopped. next and prev only call play, so any change of chapter must be made before they are
 * called.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.content.Context;
import android.os.Handler;

import com.obletec.bplusc.presenter.chapter.ContentInfo;
import com.obletec.bplusc.util.Logger;

public final class PlayerEngineImpl
    implements PlayerEngine
{
    ContentInfo chapterInfo;
    /**
     * A no-argument Handler binds to the constructing thread's Looper, so ProgressTicker runs on
     * that thread.
     */
    Handler handler = new Handler();
    PlaybackListener listener;
    ListeningBook localPlayer;
    StreamingMediaPlayer onlinePlayer;
    /**
     * Set from chapterInfo.isFree() on each play; it picks the backend for isPlaying, pause and
     * the ticker.
     */
    boolean isOnline = false;
    /**
     * Recomputed by refreshPlayers; it tells play whether to toggle the stream or restart it.
     */
    private boolean infoChanged = false;
    private String logTag = "PlayerEngineImpl";
    private Runnable progressTicker = new ProgressTicker(this);

    /**
     * Compares by reference with the application-wide engine and copies any differing chapter or
     * player into this object; infoChanged is true only when the chapter reference differed. When
     * the shared engine is this very object, every comparison is equal and nothing changes.
     */
    private void refreshPlayers()
    {
        if (ListeningBookApplication.getInstance().getPlayerEngine().getChapterInfo() != this.chapterInfo)
        {
            Logger.error(this.logTag, "playerEngineImpl playinfochanged");
            this.infoChanged = true;
            this.chapterInfo = ListeningBookApplication.getInstance().getPlayerEngine().getChapterInfo();
        }
        else
        {
            this.infoChanged = false;
        }
        if (ListeningBookApplication.getInstance().getPlayerEngine().getLocalPlayer() != this.localPlayer)
        {
            Logger.error(this.logTag, "playerEngineImpl mMultiPlayerchanged");
            this.localPlayer = ListeningBookApplication.getInstance().getPlayerEngine().getLocalPlayer();
        }
        if (ListeningBookApplication.getInstance().getPlayerEngine().getOnlinePlayer() != this.onlinePlayer)
        {
            Logger.error(this.logTag, "playerEngineImpl mOnLineStreamMediaPlayerchanged");
            this.onlinePlayer = ListeningBookApplication.getInstance().getPlayerEngine().getOnlinePlayer();
        }
    }

    @Override
    public final void attach(Context context)
    {
    }

    @Override
    public final void setChapterInfo(ContentInfo info)
    {
        Logger.error(this.logTag, "playerEngineImpl chapterinforsp changed");
        this.chapterInfo = info;
    }

    @Override
    public final void setListener(PlaybackListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void setOnlinePlayer(StreamingMediaPlayer player)
    {
        Logger.error(this.logTag, "setOnlineMultiPlayer");
        this.onlinePlayer = null;
        this.onlinePlayer = player;
    }

    @Override
    public final void setLocalPlayer(ListeningBook player)
    {
        this.localPlayer = null;
        this.localPlayer = player;
    }

    @Override
    public final boolean isPlaying()
    {
        // Returns false when the backend for the current mode is missing; the local case reads
        // ListeningBook's static state rather than the instance.
        if (this.isOnline)
        {
            if (this.onlinePlayer != null)
                return this.onlinePlayer.isPlaying();
        }
        else
        {
            if (this.localPlayer != null)
                return ListeningBook.isPlaying();
        }
        return false;
    }

    @Override
    public final void next()
    {
        Logger.info(this.logTag, "PlayerEngineImpl next");
        play();
    }

    @Override
    public final void detach(Context context)
    {
    }

    @Override
    public final void pause()
    {
        Logger.info(this.logTag, "PlayerEngineImpl pause");
        // The streaming backend is paused through its toggle; listeners get onPaused whether or
        // not a backend was present.
        if (this.isOnline)
        {
            if (this.onlinePlayer != null)
                this.onlinePlayer.togglePlayPause();
        }
        else if (this.localPlayer != null)
            this.localPlayer.pausePlayback();
        if (this.listener != null)
            this.listener.onPaused();
    }

    @Override
    public final void play()
    {
        Logger.info(this.logTag, "PlayerEngineImpl play");
        // Refresh first so the toggle-or-restart choice below sees the shared engine's current
        // chapter and players.
        refreshPlayers();
        if (this.chapterInfo != null)
            this.isOnline = this.chapterInfo.isFree();
        if (this.chapterInfo != null)
        {
            if (this.chapterInfo.isFree())
            {
                if (this.onlinePlayer != null)
                {
                    // Same chapter already loaded: just toggle, otherwise restart streaming
                    if (this.onlinePlayer.isActive() && !this.infoChanged)
                    {
                        this.onlinePlayer.togglePlayPause();
                    }
                    else
                    {
                        // Both backends are stopped before a new stream starts, so only one source
                        // plays.
                        if (this.onlinePlayer != null)
                            this.onlinePlayer.reset();
                        if (this.localPlayer != null)
                            this.localPlayer.stopPlayback();
                        Logger.error(this.logTag, "play url online =" + this.chapterInfo.getVersionCode());
                        // The stream is started from the chapter's version code and type.
                        this.onlinePlayer.startStreaming2(this.chapterInfo.getVersionCode(), this.chapterInfo.getType(), this.chapterInfo);
                    }
                }
            }
            else if (this.localPlayer != null)
            {
                // A prepared local player is toggled. Otherwise it is stopped and started on the
                // chapter's note and type, and the resulting duration is written into expireTime
                // and published to the shared engine.
                if (ListeningBook.isPrepared())
                {
                    if (ListeningBook.isPlaying())
                        this.localPlayer.pausePlayback();
                    else
                        this.localPlayer.startPlayback();
                }
                else
                {
                    if (this.onlinePlayer != null)
                        this.onlinePlayer.reset();
                    if (this.localPlayer != null)
                        this.localPlayer.stopPlayback();
                    Logger.error(this.logTag, "play url local =" + this.chapterInfo.getNote());
                    this.localPlayer.play(this.chapterInfo.getNote(), this.chapterInfo.getType());
                    this.chapterInfo.setExpireTime(ListeningBook.getDuration());
                    ListeningBookApplication.getInstance().getPlayerEngine().setChapterInfo(this.chapterInfo);
                }
            }
        }
        // onTrackChanged fires on every play call, including plain toggles and a null chapter.
        if (this.listener != null)
            this.listener.onTrackChanged(this.chapterInfo);
        // Removing first keeps at most one pending ticker, so repeated play calls do not stack
        // one-second callbacks.
        this.handler.removeCallbacks(this.progressTicker);
        this.handler.postDelayed(this.progressTicker, 1000L);
    }

    @Override
    public final void prev()
    {
        Logger.info(this.logTag, "PlayerEngineImpl prev");
        play();
    }

    @Override
    public final void stop()
    {
        Logger.info(this.logTag, "PlayerEngineImpl stop");
        // The ticker is cancelled first so no position callback fires for a player being released.
        this.handler.removeCallbacks(this.progressTicker);
        if (this.onlinePlayer != null)
            this.onlinePlayer.reset();
        this.onlinePlayer = null;
        // Nulls are pushed to the shared engine too, so the next refreshPlayers does not bring the
        // old players back.
        ListeningBookApplication.getInstance().getPlayerEngine().setOnlinePlayer(this.onlinePlayer);
        if (this.localPlayer != null)
            this.localPlayer.stopPlayback();
        this.localPlayer = null;
        ListeningBookApplication.getInstance().getPlayerEngine().setLocalPlayer(this.localPlayer);
        if (this.listener != null)
            this.listener.onStopped();
    }

    /**
     * Returns -1 when the chapter's backend is missing and 0 after forwarding the position; a null
     * chapter falls through to the local backend.
     */
    @Override
    public final int seek(int position)
    {
        refreshPlayers();
        if ((this.chapterInfo != null) && (this.chapterInfo.isFree()))
        {
            if (this.onlinePlayer == null)
                return -1;
            if (this.onlinePlayer != null)
                this.onlinePlayer.seekTo2(position);
            return 0;
        }
        if (this.localPlayer == null)
            return -1;
        if (this.localPlayer != null)
            ListeningBook.seek(position);
        return 0;
    }

    @Override
    public final ContentInfo getChapterInfo()
    {
        return this.chapterInfo;
    }

    @Override
    public final StreamingMediaPlayer getOnlinePlayer()
    {
        return this.onlinePlayer;
    }

    @Override
    public final ListeningBook getLocalPlayer()
    {
        return this.localPlayer;
    }
}
