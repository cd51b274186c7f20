package com.obletec.bplusc.reader.pdf.gallery;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import java.util.concurrent.CountDownLatch;

/**
 * Shows the PDF pages one at a time. Touches are reported to the adapter's PDFEventListener
 * (1 up, 2 down, 3 tap); while zoomed, moves go to the page view instead of flinging pages.
 */
public final class PDFGallery extends Gallery {
    private boolean zoomed;

    public PDFGallery(Context context) {
        super(context);
        setSpacing(0);
        setUnselectedAlpha(1.0f);
    }

    /**
     * Zooms the selected page in (5x) or back to fitting the screen, then counts down the latch.
     */
    public final void setZoomed(boolean zoomed, CountDownLatch latch) {
        this.zoomed = zoomed;
        View view = getSelectedView();
        if (view instanceof CropImageView) {
            CropImageView page = (CropImageView) view;
            if (zoomed) {
                page.zoomToCenter(5.0f);
            } else {
                page.centerImage();
                page.zoomToCenter(1.0f);
            }
        }
        if (latch != null) {
            latch.countDown();
        }
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        if (getAdapter() instanceof GalleryAdapter) {
            ((GalleryAdapter) getAdapter()).listener.onEvent(3, e);
        }
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (getAdapter() instanceof GalleryAdapter) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ((GalleryAdapter) getAdapter()).listener.onEvent(2, event);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                ((GalleryAdapter) getAdapter()).listener.onEvent(1, event);
            }
        }
        if (zoomed && getSelectedView() != null) {
            return getSelectedView().onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
