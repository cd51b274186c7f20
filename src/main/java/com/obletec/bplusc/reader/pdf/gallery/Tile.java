package com.obletec.bplusc.reader.pdf.gallery;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Sharp rendering of the visible part of a zoomed page. The bitmap holds the page drawn with its
 * origin at (-clipLeft, -clipTop) and the page scaled to width x height.
 */
final class Tile {
    final int pageIndex;

    final float left;

    final float top;

    final float width;

    final float height;

    final int clipLeft;

    final int clipTop;

    final int clipWidth;

    final int clipHeight;

    private Bitmap bitmap;

    Tile(int pageIndex, float left, float top, float width, float height, int clipLeft, int clipTop,
            int clipWidth, int clipHeight, Bitmap bitmap) {
        this.pageIndex = pageIndex;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.clipLeft = clipLeft;
        this.clipTop = clipTop;
        this.clipWidth = clipWidth;
        this.clipHeight = clipHeight;
        this.bitmap = bitmap;
    }

    /**
     * Draws the tile for the page now placed at (pageLeft, pageTop) with the given width. A tile
     * made at another zoom is not drawn; the view renders a new one.
     */
    final void draw(Canvas canvas, float pageLeft, float pageTop, float pageWidth) {
        if (bitmap == null || bitmap.isRecycled() || Math.abs(pageWidth - width) > 1.0f) {
            return;
        }
        canvas.drawBitmap(bitmap, pageLeft - clipLeft, pageTop - clipTop, null);
    }

    final void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
