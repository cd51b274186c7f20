/*
 * Animates a zoom by reposting itself on the view's handler; each run sets the scale linearly from
 * elapsed time, and after 200 ms it asks for a tile render.
 */
package com.obletec.bplusc.reader.pdf.gallery;

import java.util.concurrent.CountDownLatch;

final class ZoomAnimator implements Runnable {
	final CropImageView view;
	private final float duration;
	private final long startTime;
	private final float startScale;
	private final float deltaScale;
	private final float centerX;
	private final float centerY;
	private final CountDownLatch doneLatch;

	ZoomAnimator(CropImageView cropImageView, long start, float fromScale, float scaleStep,
			float zoomCenterX, float zoomCenterY, CountDownLatch countDownLatch) {
		duration = 200F;
		view = cropImageView;
		startTime = start;
		startScale = fromScale;
		deltaScale = scaleStep;
		centerX = zoomCenterX;
		centerY = zoomCenterY;
		doneLatch = countDownLatch;
	}

	public final void run() {
		long now = System.currentTimeMillis();
		// Capping elapsed at 200 ms lands exactly on the target, since animateZoom makes
		// deltaScale the total change over 200; e.g. 1 to 3 gives 0.01 per ms, so 1 + 0.01 × 200 =
		// 3.
		float elapsed = Math.min(duration, now - startTime);
		float newScale = startScale + deltaScale * elapsed;
		view.zoomTo(newScale, centerX, centerY);
		if (elapsed < duration)
			view.handler.post(this);
		else
			view.scheduleRender();
		// The latch counts down on every step, not only the last.
		if (doneLatch != null)
			doneLatch.countDown();
	}
}
