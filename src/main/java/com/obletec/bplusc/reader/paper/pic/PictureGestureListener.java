/*
 * Turns horizontal flings on the picture web view into next and previous picture calls on its
 * listener, unless zoom is on. Other gestures are left unhandled, and false is returned every time
 * so the web view still gets the events.
 */
package com.obletec.bplusc.reader.paper.pic;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.obletec.bplusc.util.Logger;

final class PictureGestureListener implements GestureDetector.OnGestureListener {
	final MnPaperPictureWebView webView;

	PictureGestureListener(MnPaperPictureWebView webView) {
		this.webView = webView;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		float startY = e1.getY();
		float startX = e1.getX();
		float endY = e2.getY();
		float endX = e2.getX();
		float diffY = Math.abs(startY - endY);
		float diffX = Math.abs(startX - endX);
		Logger.debug("MnPaperPictureWebView",
				"mListener.isZoom() = " + this.webView.listener.isZoomEnabled());
		// Example: a fling from x 400 to x 100 with a y change of 20 is horizontal, since 300 >
		// 20. It moves to the next picture when 300 exceeds swipeThreshold; a left-to-right fling
		// goes to the previous one.
		if ((diffX > diffY) && (!this.webView.listener.isZoomEnabled())) {
			if (startX - endX > this.webView.swipeThreshold)
				this.webView.listener.nextPicture2();
			else if (endX - startX > this.webView.swipeThreshold)
				this.webView.listener.previousPicture();
		}
		return false;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final void onLongPress(MotionEvent e) {
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}
}
