/*
 * Answers crop-plugin events on the activity. A shown selection is handed to the gallery adapter
 * and a reset clears it; every event also refreshes the crop state.
 */
package com.obletec.bplusc.reader.pdf;

import android.graphics.Rect;

import com.obletec.bplusc.reader.pdf.crop.PluginActionCallback;
import com.obletec.bplusc.reader.pdf.crop.CropRect;

/**
 * 选框回调
 * 
 */
final class PDFSelectionCallback implements PluginActionCallback {
	
	final PDFMainActivity activity;

	PDFSelectionCallback(PDFMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReset() {
		activity.updateCropState();
		activity.galleryAdapter.clearCrop();
		activity.galleryAdapter.notifyDataSetChanged();
		activity.isCropped = false;
	}

	@Override
	public final void onShowSelection() {
		CropRect cr = activity.cropImageView.cropRects.get(0);
		if (cr != null) {
			// The casts truncate the float bounds, so a left of 120.9 becomes 120.
			Rect rec = new Rect((int) cr.cropBounds.left, (int) cr.cropBounds.top, (int) cr.cropBounds.right, (int) cr.cropBounds.bottom);
			activity.galleryAdapter.setCrop(rec);
			activity.galleryAdapter.notifyDataSetChanged();

			activity.updateCropState();
			// isCropped is set only when the first crop rect is non-null.
			activity.isCropped = true;
		}
	}

	@Override
	public final void onRelayout() {
		activity.updateCropState();
	}
}
