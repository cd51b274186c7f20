/*
 * Applies seek bar changes to the music stream volume, keeps the last applied value on the voice
 * bar, and flags while the user is dragging.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.media.AudioManager;
import android.widget.SeekBar;

final class VolumeSeekBarListener
    implements SeekBar.OnSeekBarChangeListener
{
    final ListeningBookVoiceBar voiceBar;

    VolumeSeekBarListener(ListeningBookVoiceBar voiceBar)
    {
        this.voiceBar = voiceBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Comparing with the stored volume skips repeated values, including any callback the
        // setProgress below may trigger with the same value.
        if (progress != this.voiceBar.volume)
        {
            this.voiceBar.seekBar.setProgress(progress);
            this.voiceBar.volume = progress;
            // Flags 0 means no system volume UI is shown.
            this.voiceBar.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.voiceBar.volume, 0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        // Each drag start is reported as a statistic before tracking is set.
        this.voiceBar.reportStat("rlsb_adjustVolume", "rlsbav_adjustVolume", this.voiceBar.statParam);
        this.voiceBar.tracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        this.voiceBar.tracking = false;
    }
}
