/*
 * Draws text itself, at most maxLines lines, with an ellipsis on the last line when the text is
 * cut. onMeasure and onDraw both call lineCount, which asks the TextPager to split the text for
 * the padded width and the line limit. onMeasure turns the number of lines into a height of lines
 * × font spacing plus padding. onDraw takes each line's character range back out of text and draws
 * it one font spacing below the previous line. setText, setMaxLines and setTextSizePx request a
 * new layout and a redraw.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.view.View;

import java.util.List;

/**
 * A view that draws text over at most a given number of lines. When the text does not fit, the
 * last line ends with the ellipsis and the ellipsis suffix. The lines are laid out by
 * {@link TextPager}.
 */
public final class TextViewMultilineEllipse extends View {

    private final TextPaint textPaint = new TextPaint();
    private final TextPager pager = new TextPager();
    private String text = "";
    private String ellipsis = "...";
    private String ellipsisSuffix = "";
    /**
     * Any value of 0 or less means no limit; lineCount then passes Integer.MAX_VALUE to the pager.
     */
    private int maxLines = -1;

    public TextViewMultilineEllipse(Context context) {
        super(context);
        this.textPaint.setAntiAlias(true);
        // TextPaint takes the size in pixels, so this is 13 px and is not scaled like sp.
        this.textPaint.setTextSize(13);
        this.textPaint.setColor(0xFF000000);
    }

    public final void setText(String text) {
        // A null text is stored as an empty string, so later substring calls never meet null.
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public final void setEllipsis(String ellipsis) {
        this.ellipsis = ellipsis;
    }

    public final void setEllipsisSuffix(String suffix) {
        this.ellipsisSuffix = suffix;
    }

    public final void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
        invalidate();
    }

    public final void setTextColor(int color) {
        this.textPaint.setColor(color);
        invalidate();
    }

    public final void setTextSizePx(int size) {
        this.textPaint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    /**
     * Repaginates on every call, so the pager's ranges and truncation flag match the current text,
     * paint and width. Both onMeasure and onDraw read that pager state right after calling this.
     */
    private int lineCount(int width) {
        int lines = this.maxLines > 0 ? this.maxLines : Integer.MAX_VALUE;
        this.pager.paginate(this.text, this.ellipsis, this.ellipsisSuffix, lines, width, this.textPaint);
        return this.pager.getLineRanges().size();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        // When the width is unknown or used up by padding, one line is reserved instead of
        // paginating at zero width.
        int lines = contentWidth > 0 ? lineCount(contentWidth) : 1;
        // The font spacing is rounded up. For example, a spacing of 15.2 px gives 16, so 3 lines
        // with 4 px padding above and below measure 3 × 16 + 8 = 56.
        int lineHeight = (int) Math.ceil(this.textPaint.getFontSpacing());
        int height = lines * lineHeight + getPaddingTop() + getPaddingBottom();
        // An exact height from the parent overrides the computed one.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (contentWidth <= 0) {
            return;
        }
        lineCount(contentWidth);
        List ranges = this.pager.getLineRanges();
        float x = getPaddingLeft();
        // ascent() is negative, so subtracting it moves the first baseline down from the top
        // padding by the text's height above the baseline.
        float y = getPaddingTop() - this.textPaint.ascent();
        float lineHeight = this.textPaint.getFontSpacing();
        for (int i = 0; i < ranges.size(); i++) {
            int[] range = (int[]) ranges.get(i);
            // The end of each range is treated as inclusive, hence the +1, and it is clamped to
            // the text length. For example, range {0, 9} on a 7-character text gives substring(0,
            // 7).
            int end = Math.min(range[1] + 1, this.text.length());
            // A range that is empty after clamping draws an empty line.
            String line = range[0] < end ? this.text.substring(range[0], end) : "";
            // The ellipsis and its suffix are added only to the last line, and only when the pager
            // reports that it cut the text.
            if (i == ranges.size() - 1 && this.pager.isTruncated()) {
                line = line + this.ellipsis + this.ellipsisSuffix;
            }
            canvas.drawText(line, x, y, this.textPaint);
            y += lineHeight;
        }
    }
}
