/*
 * Starts the widget's scroller for a flip. It marks the controller as not idle and the widget as
 * animating, then requests a redraw from any thread.
 */
package com.neusoft.reader.ui.pageflip;

final class ScrollRunnable implements Runnable {
	private final int deltaX;
	private final int deltaY;
	private final int speed;
	private final int startX;
	private final int startY;
	final PageFlipWidget widget;

	ScrollRunnable(PageFlipWidget widget, int deltaX, int speed,
			int startX, int startY, int deltaY) {
		this.widget = widget;
		this.deltaX = deltaX;
		this.speed = speed;
		this.startX = startX;
		this.startY = startY;
		this.deltaY = deltaY;
	}

	@Override
	public final void run() {
		PageFlipController.idle = false;
		int temp = widget.getWidth();
		int scrollSpeed = speed;
		// Duration is speed times the fraction of the widget width to travel, capped at twice
		// speed, and needs a non-zero width. Example: deltaX 540, speed 400, width 1080 gives 200.
		// deltaX 3000 gives 1111, which is capped to 800.
		int duration = Math.abs(deltaX) * scrollSpeed / temp;
		if (duration >= scrollSpeed * 2) {
			duration = scrollSpeed * 2;
		}
		widget.scroller.startScroll(startX, startY, deltaX, deltaY, duration);
		widget.animating= true ;
		widget.postInvalidate();
	}
}
