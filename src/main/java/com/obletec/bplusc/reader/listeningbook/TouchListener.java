/*
 * Touch listener that, on a touch outside its view, posts a DelayedDismissTask to run 200 ms later
 * and consumes the event. That task closes the "more" popup. All other touch events pass through
 * unconsumed.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

final class TouchListener implements View.OnTouchListener {
    final ListeningBookActivity	activity;

    TouchListener(ListeningBookActivity listeningBookActivity) {
	    this.activity = listeningBookActivity;
    }

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
	    boolean isConsume = false;
	    switch (event.getAction()) {
		case MotionEvent.ACTION_OUTSIDE:
			Handler handler = new Handler();
			handler.postDelayed(new DelayedDismissTask(this), 200);
			isConsume = true;
			break;

		default:
			break;
		}
		return isConsume;
	}
}
