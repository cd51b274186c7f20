/*
 * Puts a fresh crop box on the gallery's selected page view. It enables cropping, replaces any
 * earlier crop rect, sizes the new one from the page dimensions, wires the view to the container
 * and render callback, and redraws. It runs from PDFZoomToggle's post to the activity handler, and
 * it stores the view and rect on the activity, where PDFSelectionCallback reads them.
 */
package com.obletec.bplusc.reader.pdf;

import android.graphics.Rect;
import android.graphics.RectF;

import com.obletec.bplusc.reader.pdf.crop.CropRect;
import com.obletec.bplusc.reader.pdf.gallery.CropImageView;

/**
 * 选框相关更新
 * 
 */
final class PDFSelectedViewUpdater implements Runnable {
	final PDFZoomToggle task;

	PDFSelectedViewUpdater(PDFZoomToggle toggle) {
		task = toggle;
	}

	@Override
	public final void run() {
		task.activity.cropImageView = (CropImageView) task.activity.gallery.getSelectedView();
		// With no selected view there is nothing to crop, and currentCropRect is left unchanged.
		if (task.activity.cropImageView == null) {
			return;
		}
		task.activity.cropImageView.setCropEnabled(true);
		// Removing the earlier rect keeps repeated runs from stacking boxes on the view.
		if (task.activity.currentCropRect != null) {
			task.activity.cropImageView.removeCropRect(task.activity.currentCropRect);
		}

		task.activity.currentCropRect = new CropRect(task.activity.cropImageView);
		final int width = task.activity.cropImageView.getPageWidth();
		final int height = task.activity.cropImageView.getPageHeight();
		final Rect pageImageRect = new Rect(0, 0, width, height);

		// The box is 4/5 of the width wide, 4/5 of the height tall, and centred. For example, a
		// 1000x1500 page gives 800x1200 at (100,150) to (900,1350). Integer division truncates.
		final int cropWidth = width * 4 / 5;
		final int cropHeight = height * 4 / 5;
		final int cropLeft = (width - cropWidth) / 2;
		final int cropTop = (height - cropHeight) / 2;
		final RectF cropInitBounds = new RectF(cropLeft, cropTop, cropLeft + cropWidth, cropTop + cropHeight);
		task.activity.currentCropRect.setup(task.activity.pageMatrix, pageImageRect, cropInitBounds);
		task.activity.cropImageView.addCropRect(task.activity.currentCropRect);

		task.activity.cropImageView.setListener(task.activity.pdfContainer);
		task.activity.cropImageView.setRenderCallback(task.activity.renderCallback);
		task.activity.cropImageView.invalidate();

		if (task.activity.cropImageView.cropRects.size() == 1) {
			// select the crop rect when it is the only one
			(task.activity.cropImageView.cropRects.get(0)).select();
		}
	}
}
