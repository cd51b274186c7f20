package com.obletec.bplusc.reader.pdf;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import com.obletec.bplusc.reader.pdf.crop.CropListener;
import com.obletec.bplusc.reader.pdf.crop.PluginActionCallback;

/**
 * Root layout of the PDF reader. It receives the crop toolbar's buttons and hands them on to the
 * crop callback, and dims the pages in night mode.
 */
final class PDFContainerLayout extends FrameLayout implements CropListener {
    private PluginActionCallback callback;

    private boolean dayMode = true;

    PDFContainerLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    final void setCallback(PluginActionCallback callback) {
        this.callback = callback;
    }

    /**
     * dayMode is the mode being left: true switches to night.
     */
    final void applyDayMode(boolean dayMode) {
        this.dayMode = !dayMode;
        invalidate();
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!dayMode) {
            canvas.drawColor(0x80000000);
        }
    }

    @Override
    public final void onCrop() {
        if (callback != null) {
            callback.onShowSelection();
        }
    }

    @Override
    public final void onReset() {
        if (callback != null) {
            callback.onReset();
        }
    }

    @Override
    public final void onCancel() {
        if (callback != null) {
            callback.onRelayout();
        }
    }
}
