/*
 * Image view whose onDraw skips drawing once its bitmap is recycled. A static helper renders a
 * drawable into a new bitmap 35 pixels wide and maxHeight tall, and returns null if allocation
 * runs out of memory.
 */
package com.neusoft.reader.ui.pageflip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class PageImageView extends ImageView {
	private Bitmap bitmap;

	protected PageImageView() {
		super(null);
	}

	public static Bitmap renderDrawable(Drawable drawable, int maxHeight, Bitmap.Config bitmapConfig) {
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(35, maxHeight, bitmapConfig);
			drawable.draw(new Canvas(bitmap));
			return bitmap;
		} catch (OutOfMemoryError e) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmap = null;
			System.gc();
		}
		return bitmap;
	}

	@Override
	public final void onDraw(Canvas canvas) {
        // A null bitmap still draws; only a recycled non-null one is skipped.
        if (bitmap == null || !bitmap.isRecycled()) {
            super.onDraw(canvas);
        }
	}
}
