/*
 * Gesture listener for the flip controller that acts only on single taps; every other callback
 * returns false or does nothing. A tap made while the controller is enabled and not dragging goes
 * to the page provider as a tap region when the widget's flip mode is 0. In any other mode it goes
 * to the controller's animated tap handling.
 */
package com.neusoft.reader.ui.pageflip;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlipGestureListener implements GestureDetector.OnGestureListener {

	final PageFlipController controller;
	
	FlipGestureListener(PageFlipController controller) {
		this.controller = controller;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
        boolean slept = false;
		if (!controller.dragging && controller.enabled) {
            if (controller.widget.getFlipMode() == 0) {
                controller.provider.requestPage(controller.getTapRegion(e));
            } else {
                controller.handleTap(e);
            }
            // The flag makes handleTouch return false for this same ACTION_UP event, so its own
            // tap branch does not handle the tap a second time.
            controller.swallowNext = true;
            slept = true;
		}
		return slept;
	}

}
