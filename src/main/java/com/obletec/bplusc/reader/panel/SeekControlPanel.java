/*
 * Bottom reader panel with previous and next buttons, a page label and a seek bar whose progress
 * stands for a page. Page math uses totalPages together with maxProgress, which is read from the
 * seek bar's max. setTotalPages must run before setPageInfo or any drag, because totalPages starts
 * at 0. The three listener classes read and write its package fields directly, and
 * currentPageIndex holds the page last shown. updateUIResource reapplies the skin colors but
 * leaves disabled buttons dimmed.
 */
package com.obletec.bplusc.reader.panel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.mainscreen.UiResourceUpdatable;
import com.obletec.bplusc.reader.widget.ChapterSelectListener;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.TrackManager;
import com.melderio.client.dsxs.R;

import java.util.HashMap;

public final class SeekControlPanel extends RelativeLayout implements UiResourceUpdatable {
    Context context;
    float density;
    private RelativeLayout floatMenu;
    public FrameLayout.LayoutParams layoutParams;
    ChapterSelectListener navigator;
    private boolean nextEnabled;
    private boolean prevEnabled;
    private RelativeLayout controlPanel;
    private int chapterIndex;
    private int chapterTotal;
    private int currentPage;
    int currentPageIndex;
    TextView currentPageText;
    /**
     * Copied from the seek bar's max in the constructor; every conversion between page and
     * progress divides by it.
     */
    int maxProgress;
    /**
     * When this is false and pageStyle is "1", seeking works without a network connection.
     */
    boolean offlineMode;
    String pageStyle;
    Button prevButton;
    private Button nextButton;
    /**
     * Right-hand limit for the tip's left margin, set through setScreenMetrics.
     */
    int screenWidth;
    SeekBar seekBar;
    /**
     * Last progress the user set by dragging.
     */
    int seekProgress;
    int startProgress;
    TextView tipsText;
    /**
     * At least 1 once setTotalPages has run.
     */
    int totalPages;

    public SeekControlPanel(Context context, ChapterSelectListener navigator) {
        // The byte argument only selects the private constructor.
        this(context, navigator, (byte) 0);
    }

    private SeekControlPanel(Context context, ChapterSelectListener navigator, byte b) {
        super(context, null);
        // Full width and wrapped height, pinned to the bottom centre of a FrameLayout parent.
        this.layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        this.maxProgress = 0;
        this.currentPageIndex = 1;
        this.startProgress = 0;
        this.prevEnabled = true;
        this.nextEnabled = true;
        this.pageStyle = null;
        this.navigator = navigator;
        this.context = context;
        // The layout is then inflated into this view with attachToRoot true, so the findViewById
        // calls below search the panel's own children.
        setLayoutParams(this.layoutParams);
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(
                R.layout.booklist_seek_panel, this, true);
        this.controlPanel = (RelativeLayout) findViewById(R.id.seek_control_panel);
        this.floatMenu = (RelativeLayout) findViewById(R.id.floatmenulayout);
        this.prevButton = (Button) findViewById(R.id.seek_control_panel_prev_chapter);
        this.nextButton = (Button) findViewById(R.id.seek_control_panel_next_chapter);
        this.currentPageText = (TextView) findViewById(R.id.seek_control_panel_curr_page);
        this.seekBar = (SeekBar) findViewById(R.id.seek_control_panel_seekbar);
        this.tipsText = (TextView) findViewById(R.id.seekbar_tips_text);
        this.prevButton.setOnClickListener(new PrevPageClickListener(this));
        this.nextButton.setOnClickListener(new NextPageClickListener(this));
        // Read after inflation so that maxProgress matches the max set in the layout; the listener
        // attached next relies on it.
        this.maxProgress = this.seekBar.getMax();
        this.seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
        // Only on API level 7 does the bar get explicit side padding from dimension resources.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR_MR1) {
            Logger.error("SeekControlPanel", "Build SDK Version is 7");
            this.seekBar.setPadding(
                    (int) this.context.getResources().getDimension(R.dimen.seek_bar_padding_left),
                    0,
                    (int) this.context.getResources()
                            .getDimension(R.dimen.seek_bar_padding_right), 0);
        }
    }

    // Shows the page for the given progress in the tip and moves the tip above the thumb.
    static void showSeekTips(SeekControlPanel panel, int progress) {
        // Uses the same mapping as the drag listener: with 10 pages and max 100, progress 99 gives
        // 990/100+1 = 10.
        int currentPage = (((panel.totalPages * progress) / panel.maxProgress) + 1);
        if (currentPage > panel.totalPages) {
            currentPage = panel.totalPages;
        }
        panel.tipsText.setText(new StringBuilder(String.valueOf(currentPage)).toString());
        // The padding is already in pixels, then thumb x = track width * progress / max.
        int round = panel.seekBar.getPaddingLeft();
        int width = ((panel.seekBar.getWidth() - (round * 2)) * progress)
                / panel.seekBar.getMax();
        int tipWidth = panel.tipsText.getWidth();
        // Centres the tip on the thumb. For example, with padding 10, a track of 200 and progress
        // 50 of 100, the result is 10 + 100 - tipWidth/2.
        width = (round + width) - (tipWidth / 2);
        // Offset by the previous button's width, so the position counts from the panel's left edge
        // rather than the bar's.
        round = panel.prevButton.getWidth() + width;
        int maxLeft = panel.screenWidth - tipWidth;
        // Clamped to the range 0 to screenWidth - tipWidth. The right limit is checked last, so it
        // wins when the screen is narrower than the tip.
        if (round < 0) {
            round = 0;
        }
        if (round > maxLeft) {
            round = maxLeft;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) panel.tipsText.getLayoutParams();
        // Only the left margin changes; the other margins are kept.
        layoutParams.setMargins(round, layoutParams.topMargin, layoutParams.rightMargin,
                layoutParams.bottomMargin);
        panel.tipsText.setLayoutParams(layoutParams);
    }

    static void trackEvent(SeekControlPanel panel, String key, String value) {
        new HashMap<>().put(key, value);
        TrackManager.getInstance();
        TrackManager.onKvEvent(panel.context);
    }

    /**
     * Maps a page to progress. Page 1 goes to 0, or to the middle when there is a single page, and
     * the last page goes to max. Any other page goes to the middle of its range: with 10 pages and
     * max 100, page 4 gives (40 + 30) / 2 = 35, which the drag formula maps back to page 4.
     */
    final void syncSeekBar(int currentPage) {
        if (currentPage <= 1) {
            if (this.totalPages == 1) {
                this.seekBar.setProgress(this.maxProgress / 2);
            } else {
                this.seekBar.setProgress(0);
            }
        } else if (currentPage >= this.totalPages) {
            int lastPage = this.totalPages;
            this.seekBar.setProgress(this.maxProgress);
        } else {
            this.seekBar
                    .setProgress((int) (((((double) currentPage) / ((double) this.totalPages))
                            * ((double) this.maxProgress) + ((((double) (currentPage - 1)) / ((double) this.totalPages)) * ((double) this.maxProgress))) / 2.0d));
        }
    }

    public final int getCurrentPage() {
        return this.currentPageIndex;
    }

    public final void setTotalPages(int totalPages) {
        // Zero or negative counts become 1, so the panel always has at least one page.
        this.totalPages = totalPages <= 0 ? 1 : totalPages;
    }

    public final void setScreenMetrics(int screenWidth, float density) {
        this.screenWidth = screenWidth;
        this.density = density;
    }

    /**
     * The label and bar use totalPages, so setTotalPages should be called first; currentPageIndex
     * is what getCurrentPage returns and what the drag listener later passes on as the previous
     * page.
     */
    public final void setPageInfo(int chapterIndex, int chapterTotal, int currentPage) {
        this.chapterIndex = chapterIndex;
        this.chapterTotal = chapterTotal;
        this.currentPage = currentPage;
        this.currentPageText.setText(new StringBuilder(String.valueOf(currentPage)).append("/")
                .append(this.totalPages).toString());
        syncSeekBar(currentPage);
        this.currentPageIndex = currentPage;
    }

    public final void setPageStyle(String pageStyle) {
        this.pageStyle = pageStyle;
    }

    public final void setOfflineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
    }

    /**
     * enabled controls the previous button and hasNext the next one. An enabled button gets opaque
     * white text, which updateUIResource then replaces with the skin color, while a disabled one
     * gets alpha-20 text. Backgrounds are set to alpha 255 or 62 only when
     * ReaderPreferences.isSettingReaderMode() is false.
     */
    public final void setNavEnabled(boolean enabled, boolean hasNext) {
        this.prevButton.setEnabled(enabled);
        this.nextButton.setEnabled(hasNext);
        // Saved so that updateUIResource later leaves disabled buttons dimmed.
        this.prevEnabled = enabled;
        this.nextEnabled = hasNext;
        if (enabled) {
            this.prevButton.setTextColor(Color.argb(255, 255, 255, 255));
            updateUIResource();
        } else {
            this.prevButton.setTextColor(Color.argb(20, 255, 255, 255));
        }
        if (hasNext) {
            this.nextButton.setTextColor(Color.argb(255, 255, 255, 255));
            updateUIResource();
        } else {
            this.nextButton.setTextColor(Color.argb(20, 255, 255, 255));
        }
        if (enabled) {
            if (!ReaderPreferences.isSettingReaderMode()) {
                this.prevButton.getBackground().setAlpha(255);
            }
        } else if (!ReaderPreferences.isSettingReaderMode()) {
            this.prevButton.getBackground().setAlpha(62);
        }
        if (hasNext) {
            if (!ReaderPreferences.isSettingReaderMode()) {
                this.nextButton.getBackground().setAlpha(255);
            }
        } else if (!ReaderPreferences.isSettingReaderMode()) {
            this.nextButton.getBackground().setAlpha(62);
        }
    }

    /**
     * Sizes the page label and seek bar to the screen width minus two button widths, using the
     * larger display side for landscape and the smaller for portrait; the context must be an
     * Activity. For example, a 1080 by 1920 display in landscape uses 1920, and with 120-pixel
     * buttons both widths become 1680.
     */
    public final void layoutForOrientation(int orientation) {
        this.prevButton.setVisibility(View.VISIBLE);
        this.nextButton.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = this.currentPageText.getLayoutParams();
        ViewGroup.LayoutParams seekBarParams = this.seekBar.getLayoutParams();
        ViewGroup.LayoutParams buttonParams = this.prevButton.getLayoutParams();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (width > height) {
                width = height;
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE && width <= height) {
            width = height;
        }
        // Both buttons are taken to have the previous button's layout width.
        layoutParams.width = width - (buttonParams.width * 2);
        seekBarParams.width = width - (buttonParams.width * 2);
        this.seekBar.setLayoutParams(seekBarParams);
        this.currentPageText.setLayoutParams(layoutParams);
    }

    /**
     * Consumes every touch, so taps on the panel's background do not reach views behind it.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Applies the skin's title text color to the label and to each button that is currently
     * enabled.
     */
    @Override
    public final void updateUIResource() {
        this.currentPageText.setTextColor(SkinManager.getColor(R.color.Title_MainTitle_Text));
        if (this.prevEnabled) {
            this.prevButton.setTextColor(SkinManager.getColor(R.color.Title_MainTitle_Text));
        }
        if (this.nextEnabled) {
            this.nextButton.setTextColor(SkinManager.getColor(R.color.Title_MainTitle_Text));
        }
    }
}
