package com.obletec.bplusc.reader.listeningbook;

import android.widget.SeekBar;

final class VolumeSeekBarListener
    implements SeekBar.OnSeekBarChangeListener
{
    final ListeningBookVoiceBar voiceBar;

    VolumeSeekBarListener(ListeningBookVoiceBar paramListeningBookVoiceBar)
    {
        this.voiceBar = paramListeningBookVoiceBar;
    }

    @Override
    public void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean)
    {
        // Work is done only when the value differs from the stored volume, so re-setting the same
        // progress causes no extra volume call.
        if (paramInt != this.voiceBar.volume)
        {
            this.voiceBar.seekBar.setProgress(paramInt);
            this.voiceBar.volume = paramInt;
            // Stream 3 is AudioManager.STREAM_MUSIC; flags 0 means no system volume UI is shown.
            this.voiceBar.audioManager.setStreamVolume(3, this.voiceBar.volume, 0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar paramSeekBar)
    {
        // The stat is reported once per drag, when the touch starts, not on every progress change.
        this.voiceBar.reportStat("rlsb_adjustVolume", "rlsbav_adjustVolume", this.voiceBar.statParam);
        this.voiceBar.tracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar paramSeekBar)
    {
        this.voiceBar.tracking = false;
    }
}
