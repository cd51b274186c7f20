/*
 * Builds a button row at the top, a button row at the bottom, and a panel container placed just
 * above the bottom row. Each button carries its ReaderAction as a tag, and its clicks go to a
 * ToolsBarButtonListener. show and hide switch visibility and report it to the TitleBarListener;
 * hide also empties the panel. showSubView keeps at most one panel and closes it when the same
 * action is asked for again. zoom and day mode toggle their own selected state, while crop and
 * orientation read the shared view mode and the preferences.
 */
package com.obletec.bplusc.reader.pdf.toolbar;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.ReaderAction;
import com.obletec.bplusc.reader.TitleBarListener;
import com.obletec.bplusc.reader.pdf.PDFViewMode;
import com.obletec.bplusc.reader.pdf.PDFViewModeHolder;
import com.melderio.client.dsxs.R;

/**
 * Tools bar of the PDF reader: a title row (back, bookmark, catalog), a bottom row (brightness,
 * zoom, progress, crop, orientation, day/night) and, above the bottom row, the panel of the
 * pressed button.
 */
public final class ReaderToolsBar extends RelativeLayout {
    /**
     * May be null; show and hide check it before use.
     */
    TitleBarListener listener;

    private final LinearLayout titleRow;

    private final LinearLayout bottomRow;

    private final FrameLayout subViewLayout;

    private final Button bookmarkButton;

    private final Button zoomButton;

    private final Button cropButton;

    private final Button orientationButton;

    private final Button dayModeButton;

    /**
     * Action whose panel is shown in subViewLayout.
     */
    private ReaderAction subViewAction;

    /**
     * Tracked separately from visibility so that hide reports the change only once.
     */
    private boolean showing;

    public ReaderToolsBar(Context context) {
        super(context);
        titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setBackgroundColor(0xE0202020);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        addButton(titleRow, R.string.title_back, ReaderAction.LEAVEREADERPAGE, false);
        bookmarkButton = addButton(titleRow, R.string.pdf_tool_bookmark, ReaderAction.ADDBOOKMARK, false);
        addButton(titleRow, R.string.pdf_tool_catalog, ReaderAction.CHAPTERANDBOOKMARK, false);
        RelativeLayout.LayoutParams top = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        top.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(titleRow, top);

        bottomRow = new LinearLayout(context);
        bottomRow.setOrientation(LinearLayout.HORIZONTAL);
        bottomRow.setBackgroundColor(0xE0202020);
        // This id is what the ABOVE rule on the panel's layout params refers to; the two must
        // match.
        bottomRow.setId(1);
        addButton(bottomRow, R.string.reader_display_light, ReaderAction.BRIGHTBUTTON, true);
        zoomButton = addButton(bottomRow, R.string.pdf_tool_zoom, ReaderAction.ZOOMBUTTON, true);
        addButton(bottomRow, R.string.pdf_tool_progress, ReaderAction.PROGRESSBUTTON, true);
        cropButton = addButton(bottomRow, R.string.crop_button_crop, ReaderAction.CUTTINGBUTTON, true);
        orientationButton = addButton(bottomRow, R.string.pdf_tool_orientation, ReaderAction.ORIENTATIONBUTTON, true);
        dayModeButton = addButton(bottomRow, R.string.skin_manage_name_night, ReaderAction.DAYMODEBUTTON, true);
        // Starts out offering night mode; updateDayModeButton swaps the icon and text.
        dayModeButton.setBackgroundResource(R.drawable.cmcc_toolbar_night);
        RelativeLayout.LayoutParams bottom = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(bottomRow, bottom);

        subViewLayout = new FrameLayout(context);
        RelativeLayout.LayoutParams sub = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        sub.addRule(RelativeLayout.ABOVE, 1);
        addView(subViewLayout, sub);
        updateOrientationButton();
        // Starts hidden until show is called.
        setVisibility(View.GONE);
    }

    /**
     * pressed goes to the ToolsBarButtonListener: title-row buttons get false, bottom-row buttons
     * true. Zero width with weight 1 splits the row evenly.
     */
    private Button addButton(LinearLayout row, int text, ReaderAction action, boolean pressed) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTag(action);
        button.setOnClickListener(new ToolsBarButtonListener(this, pressed));
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public final void setListener(TitleBarListener listener) {
        this.listener = listener;
    }

    public final boolean isShowing() {
        return showing;
    }

    /**
     * Shows the bar; event is the tap that asked for it.
     */
    public final void show(MotionEvent event) {
        // Reports visibility on every call, even if the bar is already showing.
        showing = true;
        setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onBarVisibilityChanged(true);
        }
    }

    public final void hide() {
        // The panel is cleared even when the bar is already hidden.
        subViewLayout.removeAllViews();
        subViewAction = null;
        if (showing) {
            showing = false;
            setVisibility(View.GONE);
            if (listener != null) {
                listener.onBarVisibilityChanged(false);
            }
        }
    }

    public final boolean isSubViewShowing() {
        return subViewLayout.getChildCount() > 0;
    }

    public final ReaderAction getSubViewAction() {
        return subViewAction;
    }

    /**
     * Shows view as the panel of action; pressing the same button again closes it.
     */
    public final void showSubView(View view, ReaderAction action) {
        // Asking again for the action whose panel is open acts as a toggle and closes it.
        if (isSubViewShowing() && subViewAction == action) {
            subViewLayout.removeAllViews();
            subViewAction = null;
            return;
        }
        subViewLayout.removeAllViews();
        if (view != null) {
            // A view can have only one parent, and addView throws if it already has one, so the
            // view is detached from its previous container first.
            if (view.getParent() != null) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            subViewLayout.addView(view);
            subViewAction = action;
        }
    }

    public final void setBookmarked(boolean bookmarked) {
        bookmarkButton.setSelected(bookmarked);
    }

    public final void updateZoomButton() {
        // Flips the state instead of reading it, so calls must pair one for one with zoom changes.
        zoomButton.setSelected(!zoomButton.isSelected());
    }

    public final void updateCropButton() {
        // Reads the shared mode, so it must be called after the mode has changed.
        boolean cropping = PDFViewModeHolder.getCurrentMode() == PDFViewMode.CROPING;
        cropButton.setSelected(cropping);
        cropButton.setText(cropping ? R.string.crop_button_cancel : R.string.crop_button_crop);
    }

    public final void updateOrientationButton() {
        orientationButton.setSelected(ReaderPreferences.isHorizontalScreen());
    }

    /**
     * Called before the mode flips: the button then offers the other mode.
     */
    public final void updateDayModeButton() {
        // Starting unselected, the first call selects the button and shows the day icon and text;
        // the next call goes back to night.
        boolean night = !dayModeButton.isSelected();
        dayModeButton.setSelected(night);
        dayModeButton.setBackgroundResource(night ? R.drawable.cmcc_toolbar_daytime : R.drawable.cmcc_toolbar_night);
        dayModeButton.setText(night ? R.string.pdf_tool_day : R.string.skin_manage_name_night);
    }
}
