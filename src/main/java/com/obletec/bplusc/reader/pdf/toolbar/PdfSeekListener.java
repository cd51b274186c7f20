package com.obletec.bplusc.reader.pdf.toolbar;

import android.widget.SeekBar;

/**
 * Seek bar of the PDF progress panel: shows the page under the thumb and, when released, tells
 * the listener to go to it.
 */
final class PdfSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PdfScrollableIndicatorBar bar;

    PdfSeekListener(PdfScrollableIndicatorBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        bar.showPage(bar.progressToPage(progress));
        bar.updateTipPosition(progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (bar.listener != null) {
            bar.listener.onIndicatorChange(bar.progressToPage(seekBar.getProgress()), bar.pageCount);
        }
    }
}
