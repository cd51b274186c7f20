/*
 * Turns gestures from PaperScrollWebView's detector into page-turn calls. Mostly horizontal flings
 * become left or right swipes, and mostly vertical scrolls become vertical swipes. Both need
 * travel beyond the view's swipeThreshold and share the view's lastSwipeTime, so accepted turns
 * are over 500 ms apart. Every handler returns false.
 */
package com.obletec.bplusc.reader.paper;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.Date;

/**
 * Paper gesture listener
 */
final class PaperGestureListener implements GestureDetector.OnGestureListener {
	/**
	 * Paper scroll web view
	 */
	final PaperScrollWebView view;

	/**
	 * Construction
	 */
	PaperGestureListener(final PaperScrollWebView view) {
		this.view = view;
	}

	/**
	 * On down
	 */
	@Override
	public final boolean onDown(final MotionEvent event) {

		return false;
	}

	/**
	 * On fling
	 */
	@Override
	public final boolean onFling(final MotionEvent event1,
			final MotionEvent event2, final float velocityX,
			final float velocityY) {
		
		float y1 = event1.getY(), x1 = event1.getX();
		float y2 = event2.getY(), x2 = event2.getX();
		float yDiff = Math.abs(y1 - y2);
		float xDiff = Math.abs(x1 - x2);
		
		
		// Horizontal move 
		if (xDiff > yDiff) {
			// Left swipe
			if (x1 - x2 > view.swipeThreshold) {
				// Example: on a 1080 px wide screen the threshold is 22 px, so a fling from x=300
				// to x=250 (50 px left) turns the page if the last turn was over 500 ms ago.
				long timestamp = new Date().getTime();
				if (timestamp - view.lastSwipeTime > 500L) {
					view.lastSwipeTime = timestamp;
					view.pageTurnListener.onSwipeLeft();
				}
			}
			// Right swipe
			else if (x2 - x1 > view.swipeThreshold) {
				long timestamp = new Date().getTime();
				if (timestamp - view.lastSwipeTime > 500L) {
					view.lastSwipeTime = timestamp;
					view.pageTurnListener.onSwipeRight();
				}
			}
		}
		return false;
	}

	/**
	 * On long press
	 */
	@Override
	public final void onLongPress(final MotionEvent event) {

		;
	}

	
	/**
	 * On scroll
	 */
	@Override
	public final boolean onScroll(final MotionEvent event1, final MotionEvent event2,
			final float distanceX, final float distanceY) {
		
		float y1 = event1.getY(), x1 = event1.getX();
		float y2 = event2.getY(), x2 = event2.getX();
		float yDiff = Math.abs(y1 - y2);
		float xDiff = Math.abs(x1 - x2);
		if (yDiff > xDiff) {
			long curchiaseTime = new Date().getTime();
			 // Distances are measured from the gesture's first down event, so y1 - y2 > 0 means
			 // the finger moved up, which reports true; a downward drag reports false.
			 if (y1 - y2 > view.swipeThreshold) { 
				 // onScroll fires repeatedly during one drag, and only this 500 ms check keeps a
				 // single drag from turning several pages at once.
				 if(curchiaseTime - view.lastSwipeTime > 500L) {
					 view.lastSwipeTime = curchiaseTime;			 
					 view.pageTurnListener.onVerticalSwipe(true); 
				 }
			 }
			else if (y2 - y1 > view.swipeThreshold) { 
				if(curchiaseTime - view.lastSwipeTime > 500L) {
					view.lastSwipeTime = curchiaseTime;	
					view.pageTurnListener.onVerticalSwipe(false);
				}
			}
		}
		return false;
	}

	/**
	 * On show press
	 */
	@Override
	public final void onShowPress(final MotionEvent event) {

		;
	}

	/**
	 * On single tap up
	 */
	@Override
	public final boolean onSingleTapUp(final MotionEvent event) {
		return false;
	}
}
