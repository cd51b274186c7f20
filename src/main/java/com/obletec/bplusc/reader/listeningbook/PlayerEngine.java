/*
 * Defines the control surface that playback code drives: attach and detach, play, pause, next,
 * prev, stop and seek. It has a single listener slot and getters and setters for the current
 * chapter and for two backends, a StreamingMediaPlayer and a local ListeningBook player.
 * PlayerEngineImpl chooses between the backends from the chapter.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.content.Context;

import com.obletec.bplusc.presenter.chapter.ContentInfo;

public abstract interface PlayerEngine
{
    public abstract void attach(Context context);

    public abstract void detach(Context context);

    public abstract boolean isPlaying();

    public abstract void play();

    public abstract void pause();

    public abstract void next();

    public abstract void prev();

    public abstract void stop();

    public abstract void setListener(PlaybackListener listener);

    public abstract int seek(int position);

    public abstract StreamingMediaPlayer getOnlinePlayer();

    public abstract ListeningBook getLocalPlayer();

    public abstract void setOnlinePlayer(StreamingMediaPlayer player);

    public abstract void setLocalPlayer(ListeningBook player);

    public abstract void setChapterInfo(ContentInfo info);

    public abstract ContentInfo getChapterInfo();
}
