package com.obletec.bplusc.reader.listeningbook;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.obletec.bplusc.app.CMActivity;

/**
 * Volume bar of the listening-book player. The bar runs over the music stream's range and sets
 * the stream volume as it moves.
 */
public final class ListeningBookVoiceBar extends LinearLayout {

    final SeekBar seekBar;
    final AudioManager audioManager;
    int volume;
    boolean tracking = false;
    String statParam;

    public ListeningBookVoiceBar(Context context) {
        this(context, null);
    }

    public ListeningBookVoiceBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.seekBar = new SeekBar(context);
        this.seekBar.setMax(this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        this.volume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        this.seekBar.setProgress(this.volume);
        this.seekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
        addView(this.seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Sends a tracking event through the hosting activity, when it is a CMActivity.
     */
    final void reportStat(String eventType, String eventValue, String event) {
        if (getContext() instanceof CMActivity) {
            ((CMActivity) getContext()).startTrackOKEvent(eventType, eventValue, event);
        }
    }
}
