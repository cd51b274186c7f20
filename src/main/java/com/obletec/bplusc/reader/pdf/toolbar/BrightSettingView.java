/*
 * Panel with one seek bar: setBrightness moves the thumb, and changes go to whatever listener
 * setListener installed, which receives values from 0 to 255.
 */
package com.obletec.bplusc.reader.pdf.toolbar;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Brightness panel of the PDF reader: one seek bar over 0-255.
 */
public final class BrightSettingView extends LinearLayout {
    private final SeekBar seekBar;

    public BrightSettingView(Context context) {
        super(context);
        setBackgroundColor(0xE0202020);
        seekBar = new SeekBar(context);
        seekBar.setMax(255);
        addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public final void setListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * SeekBar clamps values outside 0..255 to that range.
     */
    public final void setBrightness(int brightness) {
        seekBar.setProgress(brightness);
    }
}
