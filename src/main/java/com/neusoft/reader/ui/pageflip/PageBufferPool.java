/*
 * Creates on demand, and keeps, one PageBuffer for the current page and one for the next page.
 * Each buffer uses the pool's width and height in RGB_565. clearOwners drops every buffer's owner
 * tag. releaseAll recycles the bitmaps and drops the buffers, so later getBuffer calls allocate
 * new ones.
 */
package com.neusoft.reader.ui.pageflip;

import android.graphics.Bitmap;

public final class PageBufferPool {

    /**
     * Each PageBuffer reads these fields every time it allocates. Changing them affects only later
     * allocations.
     */
    int pageWidth = 0;
    int pageHeight = 0;
    Bitmap.Config config = Bitmap.Config.RGB_565;
    private PageBuffer curBuffer;
    private PageBuffer nextBuffer;
    private PageBuffer spareBuffer;

    public PageBufferPool(int width, int height) {
        this.pageWidth = width;
        this.pageHeight = height;
        this.config = null;
        this.config = Bitmap.Config.RGB_565;
    }

    public final PageBuffer getBuffer(PageTarget target) {
        switch (target) {
            case CUR_PAGE:
                if (curBuffer == null) {
                    curBuffer = new PageBuffer(this);
                }
                return curBuffer;
            case NEXT_PAGE:
                if (nextBuffer == null) {
                    nextBuffer = new PageBuffer(this);
                }
                return nextBuffer;
            // Any target other than NEXT_PAGE gets the current-page buffer.
            default:
                if (curBuffer == null) {
                    curBuffer = new PageBuffer(this);
                }
                return curBuffer;
        }
    }

    public final void clearOwners() {
        if (curBuffer != null) {
            curBuffer.owner = null;
        }
        if (nextBuffer != null) {
            nextBuffer.owner = null;
        }
        if (spareBuffer != null) {
            spareBuffer.owner = null;
        }
    }

    public final void releaseAll() {
        if (curBuffer != null) {
            curBuffer.recycle();
            curBuffer = null;
        }
        if (nextBuffer != null) {
            nextBuffer.recycle();
            nextBuffer = null;
        }
        if (spareBuffer != null) {
            spareBuffer.recycle();
            spareBuffer = null;
        }
        System.gc();
        System.gc();
        System.gc();
    }

}
