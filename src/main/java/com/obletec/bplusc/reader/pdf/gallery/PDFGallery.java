package com.obletec.bplusc.reader.pdf.gallery;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import java.util.concurrent.CountDownLatch;

/**
 * Shows the PDF pages one at a time. Touches are reported to the adapter's PDFEventListener
 * (1 up, 2 down, 3 tap); while zoomed, moves pan the page instead of flinging pages.
 */
public final class PDFGallery extends Gallery {
    private boolean zoomed;

    private float downX, downY, lastX, lastY;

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
        if (zoomed && getSelectedView() instanceof CropImageView) {
            // a move pans the zoomed page; a tap that hardly moved still reaches the listener
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = lastX = event.getX();
                downY = lastY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                ((CropImageView) getSelectedView()).translateBy(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX) < 10
                    && Math.abs(event.getY() - downY) < 10) {
                onSingleTapUp(event);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
