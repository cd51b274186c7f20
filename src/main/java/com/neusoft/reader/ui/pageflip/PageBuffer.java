/*
 * Holds one page-sized bitmap and a canvas that draws into it, both sized and configured from the
 * owning pool. An OutOfMemoryError during allocation leaves both null instead of throwing.
 * getBitmap and getCanvas allocate again whenever the bitmap is null or recycled, so a buffer
 * stays usable after recycle().
 */
package com.neusoft.reader.ui.pageflip;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class PageBuffer {

    final PageBufferPool pool;
    /**
     * A free tag set by callers; PageBufferPool.clearOwners resets it to null.
     */
    Object owner;
    Bitmap bitmap;
    Canvas canvas;

    public PageBuffer(PageBufferPool pool) {
        this.pool = pool;
        try {
            this.bitmap = Bitmap.createBitmap(pool.pageWidth, pool.pageHeight, pool.config);
            this.canvas = new Canvas(this.bitmap);
        } catch (OutOfMemoryError e) {
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                this.bitmap.recycle();
                this.bitmap = null;
            }
            this.canvas = null;
            System.gc();
            e.printStackTrace();
        }
    }

    public final Object getOwner() {
        return owner;
    }

    public final void setOwner(Object owner) {
        this.owner = owner;
    }

    public final Bitmap getBitmap() {
        // This rebuilds the bitmap after recycle() or a failed allocation. It can still return
        // null if memory stays short.
        if (this.bitmap == null || this.bitmap.isRecycled()) {
            try {
                this.bitmap = Bitmap.createBitmap(pool.pageWidth, pool.pageHeight, pool.config);
                this.canvas = new Canvas(this.bitmap);
            } catch (OutOfMemoryError e) {
                if (this.bitmap != null && !this.bitmap.isRecycled()) {
                    this.bitmap.recycle();
                    this.bitmap = null;
                }
                this.canvas = null;
                System.gc();
                e.printStackTrace();
            }
            System.gc();
        }
        return bitmap;
    }

    public final Canvas getCanvas() {
        // getBitmap is called first so that the canvas is rebuilt along with a reallocated bitmap.
        // The canvas is null if that allocation failed.
        getBitmap();
        return canvas;
    }

    public final void recycle() {
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
        // Both fields are cleared so that the next getBitmap allocates afresh.
        this.bitmap = null;
        this.canvas = null;
        System.gc();
    }

}
