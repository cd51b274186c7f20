/*
 * Builds a reading-screen overlay of two dark, semi-transparent rows: one pinned to the top of the
 * parent and one to the bottom, both hidden at first. Each button forwards its ReaderAction to the
 * listener given to setListener. Buttons marked pressed call onItemPressed, and the others call
 * onItemClick with the button's selected state. toggleToolsBar shows both rows at once, or starts
 * one shared 200 ms fade on both. When showing, the shown flag and onBarVisibilityChanged change
 * right away; when hiding, they change in hideToolsBar. The remaining setters update the title
 * text, the bookmark selection, the day/night button and the collect button.
 */
package com.obletec.bplusc.reader.book;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.bplusc.reader.ReaderAction;
import com.obletec.bplusc.reader.TitleBarListener;
import com.melderio.client.dsxs.R;

/**
 * @ClassName: ReaderToolsBar
 * @Description: 阅读工具条. A title row at the top (back, chapter title, bookmark, collect) and a
 *               button row at the bottom (chapter list, progress, display, day/night, more). Presses
 *               and clicks go to the TitleBarListener.
 */
public final class ReaderToolsBar extends RelativeLayout {

    private final LinearLayout titleRow;
    private final LinearLayout bottomRow;
    private final TextView titleText;
    private final Button bookmarkButton;
    private final Button collectButton;
    private final Button dayModeButton;
    private TitleBarListener listener;
    /**
     * Set true as soon as toggleToolsBar shows the rows and cleared only in hideToolsBar. It stays
     * true during the fade-out, so a second toggle then restarts the fade instead of showing the
     * rows.
     */
    private boolean shown;
    /**
     * A single animation object is started on both rows so that they fade together; its listener
     * is what ends the hiding.
     */
    private final Animation hideAnimation;

    public ReaderToolsBar(Context context) {
        super(context);
        titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        // The value is ARGB: alpha 0xE0 (224 of 255) over dark grey, so the page stays faintly
        // visible under the row.
        titleRow.setBackgroundColor(0xE0202020);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        titleRow.setOnTouchListener(new ToolsBarTouchListener(this));
        addButton(titleRow, "\u8fd4\u56de", ReaderAction.LEAVEREADERPAGE, false);
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setSingleLine(true);
        // Width 0 with weight 1 lets the title take whatever space the fixed-width buttons leave.
        // Single-line text keeps the row's height steady for long titles.
        titleRow.addView(titleText, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bookmarkButton = addButton(titleRow, "\u4e66\u7b7e", ReaderAction.ADDBOOKMARK, false);
        collectButton = addButton(titleRow, "\u6536\u85cf", ReaderAction.COLLECTION, false);
        RelativeLayout.LayoutParams top = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        top.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(titleRow, top);

        bottomRow = new LinearLayout(context);
        bottomRow.setOrientation(LinearLayout.HORIZONTAL);
        bottomRow.setBackgroundColor(0xE0202020);
        bottomRow.setOnTouchListener(new ToolsBarTouchListener(this));
        addButton(bottomRow, "\u76ee\u5f55", ReaderAction.CHAPTERANDBOOKMARK, false);
        addButton(bottomRow, "\u8fdb\u5ea6", ReaderAction.PROGRESSBUTTON, true);
        addButton(bottomRow, "\u663e\u793a", ReaderAction.DISPLAYBUTTON, true);
        addButton(bottomRow, "\u6717\u8bfb", ReaderAction.TTSBUTTON, false);
        // The day/night button starts in its day state; setNightMode swaps both its background and
        // its label.
        dayModeButton = addButton(bottomRow, "\u591c\u95f4", ReaderAction.DAYMODEBUTTON, true);
        dayModeButton.setBackgroundResource(R.drawable.cmcc_toolbar_night);
        Button more = addButton(bottomRow, "\u66f4\u591a", ReaderAction.MOREBUTTON, true);
        more.setBackgroundResource(R.drawable.cmcc_toolbar_more);
        RelativeLayout.LayoutParams bottom = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(bottomRow, bottom);

        // The alpha animation only changes drawing, not visibility. Without fill-after, the rows
        // would snap back to opaque when it ends unless hideToolsBar sets them GONE.
        hideAnimation = new AlphaAnimation(1f, 0f);
        hideAnimation.setDuration(200);
        hideAnimation.setAnimationListener(new ToolsBarAnimationListener(this));
        // Both rows start hidden, which matches shown starting as false.
        titleRow.setVisibility(View.GONE);
        bottomRow.setVisibility(View.GONE);
    }

    /**
     * A button that reports its action: pressed ones open a panel, the others are clicks.
     */
    private Button addButton(LinearLayout row, String text, final ReaderAction action,
            final boolean pressed) {
        // A null label leaves the button without text and, further down, without weight.
        Button button = new Button(getContext());
        if (text != null) {
            button.setText(text);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so buttons built in the constructor
                // reach a listener set later through setListener. Clicks before that are dropped.
                if (listener == null) {
                    return;
                }
                if (pressed) {
                    listener.onItemPressed(action);
                } else {
                    // v.isSelected() lets the listener tell whether the button (for example the
                    // bookmark one, via setBookmarked) is currently marked.
                    listener.onItemClick(action, v.isSelected());
                }
            }
        });
        // In the title row, and for a null label, a button keeps its own width (weight 0). In the
        // bottom row, labelled buttons share the width equally (weight 1); every call here passes
        // a label, so all six bottom buttons are weighted.
        row.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, text == null || row == titleRow ? 0 : 1));
        return button;
    }

    /**
     * Hides both rows at once; posted by the hide animation when it ends.
     */
    static void hideToolsBar(ReaderToolsBar bar) {
        // Finishes the hide path and mirrors the show branch of toggleToolsBar: both rows go GONE,
        // shown is cleared, and the listener is told false.
        bar.titleRow.setVisibility(View.GONE);
        bar.bottomRow.setVisibility(View.GONE);
        bar.shown = false;
        if (bar.listener != null) {
            bar.listener.onBarVisibilityChanged(false);
        }
    }

    final void setListener(TitleBarListener listener) {
        this.listener = listener;
    }

    final void setTitle(String title) {
        titleText.setText(title);
    }

    final void setBookmarked(boolean bookmarked) {
        bookmarkButton.setSelected(bookmarked);
    }

    final void setNightMode(boolean night) {
        // The button offers the other mode: in night mode it shows the day label and background,
        // in day mode the night ones.
        dayModeButton.setBackgroundResource(night ? R.drawable.cmcc_toolbar_daytime
                : R.drawable.cmcc_toolbar_night);
        dayModeButton.setText(night ? "\u65e5\u95f4" : "\u591c\u95f4");
    }

    /**
     * True while the bar rows are hidden, so that taps and long presses reach the page.
     */
    final boolean isToolsBarVisible() {
        return !shown;
    }

    /**
     * Screen area of the two rows while they are shown; empty while hidden.
     */
    final Rect getToolsBarBounds() {
        // The hit rects are in this layout's coordinates. Their union runs from the top row down
        // to the bottom row, so it also covers the page area between them. While hidden, the empty
        // Rect contains no point.
        Rect bounds = new Rect();
        if (shown) {
            Rect row = new Rect();
            titleRow.getHitRect(row);
            bounds.union(row);
            bottomRow.getHitRect(row);
            bounds.union(row);
        }
        return bounds;
    }

    final void toggleToolsBar() {
        if (shown) {
            // Both rows run the same animation. shown stays true and the listener is not told
            // anything until hideToolsBar runs.
            titleRow.startAnimation(hideAnimation);
            bottomRow.startAnimation(hideAnimation);
        } else {
            // Showing takes effect at once, with no animation.
            titleRow.setVisibility(View.VISIBLE);
            bottomRow.setVisibility(View.VISIBLE);
            shown = true;
            if (listener != null) {
                listener.onBarVisibilityChanged(true);
            }
        }
    }

    /**
     * A local book has nothing to collect.
     */
    final void showOffline() {
        // Hiding the collect button with GONE lets the weightless title text widen into its space.
        collectButton.setVisibility(View.GONE);
    }

    final void showOnline() {
        collectButton.setVisibility(View.VISIBLE);
    }
}
