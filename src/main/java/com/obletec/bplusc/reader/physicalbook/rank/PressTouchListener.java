package com.obletec.bplusc.reader.physicalbook.rank;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Blocks new presses for one second after a finger lift, to prevent rapid repeated taps.
 */
final class PressTouchListener implements View.OnTouchListener {

	final RankMore rankMore;

	PressTouchListener(final RankMore rankMore) {
		this.rankMore = rankMore;
	}

	@Override
    public final boolean onTouch(final View v, final MotionEvent event) {
		// 根据事件设置标记
		final Handler handler = new DelayedResetHandler(this);
		// Only ACTION_UP starts the block. Other actions just report whether a press should be
		// swallowed.
		if (event.getAction() == MotionEvent.ACTION_UP) {
            this.rankMore.touchReady = false;
			// allow touches again after one second
			handler.sendEmptyMessageDelayed(0, 1000L);
		}

		// consume presses that arrive while touches are still blocked
		return !this.rankMore.touchReady && event.getAction() == MotionEvent.ACTION_DOWN;
	}
}
