package com.neusoft.reader.ui.pageflip;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Page container of a reader. It holds the page views and turns a horizontal swipe into a page
 * request to its PageProvider: a swipe to the right asks for position 1 (backward), one to the
 * left for position 2 (forward). Touch can be locked while a page is being prepared.
 */
public final class PageLayout extends FrameLayout {

    /** Shared by every layout: while true, swipes are ignored. */
    private static boolean touchLocked = false;
    /** Shared by every layout: true from the start of a flip until unlock(). */
    private static boolean flipping = false;

    private PageProvider provider;
    private float downX;
    private float downY;
    /** Distance a finger must travel before a move counts as a swipe. */
    private int swipeDistance;

    public PageLayout(Context context) {
        super(context);
        swipeDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        getViewTreeObserver().addOnGlobalLayoutListener(new PageLayoutListener(this));
    }

    /**
     * Runs once after the first layout pass. A swipe then needs at least a tenth of the width.
     */
    static void applyLayout(PageLayout layout) {
        if (layout.getWidth() / 10 > layout.swipeDistance) {
            layout.swipeDistance = layout.getWidth() / 10;
        }
    }

    /**
     * True while no page flip is running.
     */
    public static boolean isIdle() {
        return !flipping;
    }

    /**
     * True while touch is not locked.
     */
    public static boolean isTouchEnabled() {
        return !touchLocked;
    }

    public final void setProvider(PageProvider provider) {
        this.provider = provider;
    }

    public final void lockTouch(boolean lock) {
        touchLocked = lock;
    }

    /**
     * Ends the flip and lets touch through again.
     */
    public final void unlock() {
        touchLocked = false;
        flipping = false;
    }

    public final boolean isFlipping() {
        return flipping;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            return false;
        case MotionEvent.ACTION_MOVE:
            // Takes the gesture over once it is clearly horizontal.
            return isSwipe(event);
        default:
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            return true;
        case MotionEvent.ACTION_UP:
            if (isSwipe(event) && provider != null && !touchLocked) {
                flipping = true;
                provider.requestPage(event.getX() > downX ? 1 : 2);
                provider.release();
            }
            return true;
        default:
            return true;
        }
    }

    private boolean isSwipe(MotionEvent event) {
        float dx = Math.abs(event.getX() - downX);
        float dy = Math.abs(event.getY() - downY);
        return dx > swipeDistance && dx > dy;
    }
}
