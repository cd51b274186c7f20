package com.obletec.bplusc.bookshelf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A book cover that shows download progress: the part not yet loaded is shaded from the top, and
 * two lines (size so far / total, and a hint such as paused or waiting) are drawn over it. A
 * progress of 1 or more, with empty labels, shows the cover as complete.
 */
public class LocalDownloadProgressView extends ImageView {

    private float progress = 1.0f;

    private String sizeText = "";

    private String hintText = "";

    private final Paint shadePaint = new Paint();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LocalDownloadProgressView(Context context) {
        super(context);
        init();
    }

    public LocalDownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LocalDownloadProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        shadePaint.setColor(Color.argb(150, 0, 0, 0));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDisplayMetrics().density * 11);
    }

    /**
     * progress is the loaded share (0 to 1; larger values count as complete), sizeText the size
     * line and hintText the state line; null labels draw nothing.
     */
    public void setProgress(float progress, String sizeText, String hintText) {
        this.progress = progress < 0 ? 0 : progress;
        this.sizeText = sizeText != null ? sizeText : "";
        this.hintText = hintText != null ? hintText : "";
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress >= 1.0f && sizeText.length() == 0 && hintText.length() == 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        float done = progress > 1.0f ? 1.0f : progress;
        canvas.drawRect(0, 0, width, height * (1.0f - done), shadePaint);
        float lineHeight = textPaint.getTextSize() * 1.3f;
        if (hintText.length() > 0) {
            canvas.drawText(hintText, width / 2f, height / 2f - lineHeight / 2, textPaint);
        }
        if (sizeText.length() > 0) {
            canvas.drawText(sizeText, width / 2f, height / 2f + lineHeight / 2, textPaint);
        }
    }
}
