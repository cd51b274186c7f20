package com.obletec.bplusc.reader.book;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * @ClassName: ContentDisplayView
 * @Description: 选中内容视图: shows the share tool bar at the point where the text was selected,
 *               and hands its actions to contentListener.
 */
public final class ContentDisplayView extends FrameLayout {

    ContentListener contentListener;
    private final ShareToolBar toolBar;

    public ContentDisplayView(Context context) {
        super(context);
        toolBar = new ShareToolBar(context);
        toolBar.setShareActionListener(new ContentViewAdapter(this));
        addView(toolBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        setVisibility(View.GONE);
    }

    /**
     * Shows the tool bar with its top left corner at x, y, kept inside this view.
     */
    final void show(float x, float y) {
        setVisibility(View.VISIBLE);
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int left = (int) Math.max(0, Math.min(x, width - toolBar.getWidth()));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) toolBar.getLayoutParams();
        params.leftMargin = left;
        params.topMargin = (int) Math.max(0, y);
        toolBar.setLayoutParams(params);
    }

    /**
     * Hides the tool bar.
     */
    final void hide() {
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
        }
    }
}
