package com.obletec.bplusc.bookshelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 本地书架下拉布局: a downward drag moves the layout with the finger (at half speed); releasing it
 * past a third of its height tells the pull listener, unless a refresh is running.
 */
public class LocalPullDownLayout extends LinearLayout {

    /**
     * Told when the layout is released after a long enough pull.
     */
    public interface OnPullListener {
        void onPullDown();
    }

    private OnPullListener pullListener;
    private boolean refreshing;
    private float downY;

    public LocalPullDownLayout(Context context) {
        super(context);
    }

    public LocalPullDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setPullListener(OnPullListener listener) {
        this.pullListener = listener;
    }

    /**
     * 复位
     */
    public final void resetPosition() {
        scrollTo(0, 0);
    }

    /**
     * 开始刷新: pulls are ignored until stop().
     */
    public final void start() {
        refreshing = true;
    }

    /**
     * 结束刷新
     */
    public final void stop() {
        refreshing = false;
        resetPosition();
    }

    /**
     * A downward drag over the shelf's grid, while the grid shows its first row, is the layout's
     * pull.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE
                && event.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            return !getChildAt(getChildCount() - 1).canScrollVertically(-1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float distance = event.getY() - downY;
                if (distance > 0) {
                    scrollTo(0, -(int) (distance / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean pulled = -getScrollY() > getHeight() / 3;
                resetPosition();
                if (pulled && !refreshing && pullListener != null) {
                    pullListener.onPullDown();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
