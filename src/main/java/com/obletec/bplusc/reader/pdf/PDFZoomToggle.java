/*
 * Each run inverts scale and posts a PDFSelectedViewUpdater to the activity handler, which sets up
 * the crop box.
 */
package com.obletec.bplusc.reader.pdf;

/**
 * 缩放状态位扭转
 * 
 */
final class PDFZoomToggle implements Runnable {
	final PDFMainActivity activity;
	float scale;

	PDFZoomToggle(PDFMainActivity activity) {
		this.activity = activity;
		scale = 1.0f;
	}

	@Override
	public final void run() {
		scale = 1.0f / this.scale;
		activity.handler.post(new PDFSelectedViewUpdater(this));
	}
}
