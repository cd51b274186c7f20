package com.obletec.bplusc.reader.book;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.obletec.bplusc.reader.text.ReaderPage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @ClassName: PageContentView
 * @Description: 阅读页正文视图. Draws the text of one page with the chapter title above it and the
 *               page number, time and battery level below it.
 */
public final class PageContentView extends View {

    /** Background colours of the themes white, green, sheepskin, pink and dark. */
    private static final int[] THEME_BACKGROUNDS = {
            0xFFFFFFFF, 0xFFCCE8CF, 0xFFF5E6C4, 0xFFFBE3E8, 0xFF3A3A3A };

    /** Battery level in percent, shared by every page view. */
    private static int batteryLevel = 100;
    private static PageContentView current;

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint infoPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final BatteryLevelReceiver batteryReceiver = new BatteryLevelReceiver(this);
    private final ContentRefreshReceiver refreshReceiver = new ContentRefreshReceiver(this);
    private ReaderPage page;
    private String title;
    private int pageIndex;
    private int pageCount;
    private float lineSpace = 1.25f;
    private boolean nightMode;
    private int theme;
    private final int padding;

    public PageContentView(Context context) {
        super(context);
        padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        infoPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        setFontSize(20, lineSpace);
    }

    /**
     * Sets the battery level shown at the bottom of the page, and redraws the page on screen.
     */
    public static void updateBatteryLevel(int level) {
        batteryLevel = level;
        if (current != null) {
            current.postInvalidate();
        }
    }

    /**
     * Redraws the page, for example when the time shown on it has changed.
     */
    public void refreshContent() {
        postInvalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        current = this;
        getContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        getContext().registerReceiver(refreshReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(batteryReceiver);
        getContext().unregisterReceiver(refreshReceiver);
        if (current == this) {
            current = null;
        }
        super.onDetachedFromWindow();
    }

    final void setPage(ReaderPage page, String title, int index, int count) {
        this.page = page;
        this.title = title;
        this.pageIndex = index;
        this.pageCount = count;
        invalidate();
    }

    final void setFontSize(int size, float lineSpace) {
        textPaint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
        this.lineSpace = lineSpace <= 0 ? 1.25f : lineSpace;
    }

    final void setNightMode(boolean night) {
        nightMode = night;
        invalidate();
    }

    final void setTheme(int theme) {
        this.theme = theme;
        invalidate();
    }

    /**
     * Uses the font file at path, or the system font for null or a missing file.
     */
    final void setTypefaceFile(String path) {
        Typeface face = Typeface.DEFAULT;
        if (path != null && new File(path).exists()) {
            try {
                face = Typeface.createFromFile(path);
            } catch (RuntimeException e) {
                face = Typeface.DEFAULT;
            }
        }
        textPaint.setTypeface(face);
    }

    /**
     * The end of the page of text that starts at start: as many characters as the lines of the
     * page hold with the current size and spacing (at least one).
     */
    final int pageEnd(String text, int start) {
        int width = getWidth() - 2 * padding;
        int height = getHeight() - 4 * padding;
        if (width <= 0 || height <= 0) {
            width = getResources().getDisplayMetrics().widthPixels - 2 * padding;
            height = getResources().getDisplayMetrics().heightPixels - 4 * padding;
        }
        StaticLayout layout = new StaticLayout(text.substring(start, Math.min(text.length(), start + 4000)), textPaint, Math.max(1, width),
                Layout.Alignment.ALIGN_NORMAL, lineSpace, 0f, false);
        int line = layout.getLineForVertical(height);
        if (layout.getLineBottom(line) > height && line > 0) {
            line--;
        }
        return start + Math.max(1, layout.getLineEnd(line));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int background = nightMode ? Color.BLACK
                : THEME_BACKGROUNDS[theme >= 0 && theme < THEME_BACKGROUNDS.length ? theme : 0];
        int foreground = nightMode || theme == 4 ? 0xFF8A8A8A : 0xFF222222;
        canvas.drawColor(background);
        textPaint.setColor(foreground);
        infoPaint.setColor(foreground);
        if (title != null) {
            canvas.drawText(title, padding, padding + infoPaint.getTextSize(), infoPaint);
        }
        if (page != null && page.getContent() != null) {
            StaticLayout layout = new StaticLayout(page.getContent(), textPaint,
                    Math.max(1, getWidth() - 2 * padding), Layout.Alignment.ALIGN_NORMAL,
                    lineSpace, 0f, false);
            canvas.save();
            canvas.translate(padding, 2 * padding);
            layout.draw(canvas);
            canvas.restore();
        }
        String time = new SimpleDateFormat("HH:mm").format(new Date());
        String info = time + "  " + batteryLevel + "%";
        canvas.drawText(info, padding, getHeight() - padding, infoPaint);
        if (pageCount > 0) {
            String number = pageIndex + "/" + pageCount;
            canvas.drawText(number, getWidth() - padding - infoPaint.measureText(number),
                    getHeight() - padding, infoPaint);
        }
    }
}
