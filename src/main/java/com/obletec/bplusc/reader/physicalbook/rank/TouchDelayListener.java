/*
 * Throttles touches: after each finger lift the view stays inactive for one second, until
 * DelayResetHandler sets it active again.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * 控制触摸频率，1秒间隔
 * 
 * 
 */
final class TouchDelayListener implements View.OnTouchListener {
	final RankMainView owner;

	TouchDelayListener(RankMainView ac) {
		owner = ac;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		Handler handler = new DelayResetHandler(this);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			owner.active = false;
			handler.sendEmptyMessageDelayed(0, 1000);
		}

		// Returning true consumes a press, so any press within a second of the last lift is
		// swallowed.
		boolean result = (!TouchDelayListener.this.owner.active
				&& event.getAction() == MotionEvent.ACTION_DOWN);
		return result;
	}

}
