/*
 * Stacks the title bar, a stretching spacer and the bottom bar in a vertical column, then wraps
 * them in a full-screen popup. The spacer and the popup each get a touch listener that takes this
 * ToolsBar. show and dismiss check isShowing first, so repeated calls do nothing.
 */
package com.obletec.bplusc.reader;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Holds the reader's title bar and bottom bar in a popup over the page. The popup closes on an
 * outside touch; touches on the bars themselves never reach the page below.
 */
public class ToolsBar {

    private final PopupWindow popup;
    private final LinearLayout content;

    public ToolsBar(Context context, View titleBar, View bottomBar) {
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Either bar may be null; the column then holds only the spacer and the other bar.
        if (titleBar != null) {
            content.addView(titleBar);
        }
        // The spacer has zero height and weight 1, so it fills the space between the bars; the
        // blocker's touch listener sits on it.
        View spacer = new View(context);
        spacer.setOnTouchListener(new ToolsBarTouchBlocker(this));
        content.addView(spacer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                0, 1f));
        if (bottomBar != null) {
            content.addView(bottomBar);
        }
        popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // A transparent background (color 0) lets the page show through between the bars.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        popup.setTouchInterceptor(new ToolsBarPopupTouchListener(this));
    }

    public final void show(View anchor) {
        if (!popup.isShowing()) {
            // NO_GRAVITY with offset 0,0 places the popup at the top-left of the anchor's window.
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public final void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    public final boolean isShowing() {
        return popup.isShowing();
    }
}
