/*
 * Declares the events a player engine reports: track change, download progress, position ticks,
 * control refresh, pause, stop and buffering, plus the inherited SeekBar callbacks.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.widget.SeekBar;

import com.obletec.bplusc.presenter.chapter.ContentInfo;

public abstract interface PlaybackListener extends SeekBar.OnSeekBarChangeListener
{
    public abstract void onTrackChanged(ContentInfo chapter);

    public abstract void onProgress(int downloadedBytes);

    public abstract void onPositionChanged(int position, ContentInfo chapter);

    public abstract void onControlsUpdated();

    public abstract void onPaused();

    public abstract void onStopped();

    public abstract void onBuffering();
}
