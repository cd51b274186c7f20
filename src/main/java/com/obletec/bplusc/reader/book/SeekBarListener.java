/*
 * Drives a BookScrollableIndicatorBar from a SeekBar drag. Starting a touch logs an event and
 * shows the tip. User moves copy the value, as a percent, into the bar and both labels. Releasing
 * hides the tip and reports the final value to the bar's listener with type 0.
 */
package com.obletec.bplusc.reader.book;

import android.view.View;
import android.widget.SeekBar;

/**
 * @ClassName: SeekBarListener
 * @Description:  //拖动监听器
 */
final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	
	SeekBarListener(BookScrollableIndicatorBar bar) {
		indicatorBar = bar;
		progress = 0;
	}
	
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		indicatorBar.startTrackEvent("rb_process", "rbp_flip_progressbar");
		indicatorBar.tipText.setVisibility(View.VISIBLE);
	}
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
		// Changes made by code are ignored, so the labels follow only the user's drag.
		if (fromUser) {
			progress = progressValue;
			indicatorBar.setProgress(progressValue);
			indicatorBar.tipText.setText(String.valueOf(progressValue) + "%");
			indicatorBar.currPageText.setText(progressValue + "%");
		}
	}
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		progress = seekBar.getProgress();
		indicatorBar.tipText.setText(String.valueOf(progress) + "%");
		indicatorBar.tipText.setVisibility(View.GONE);
		if (null != indicatorBar.listener) {
			indicatorBar.listener.onIndicatorChange(0, progress);
		}
	}
	final BookScrollableIndicatorBar indicatorBar;
	int progress;
}
