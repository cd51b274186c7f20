/*
 * Places child pages side by side in one row, each a fixed share of the width, and scrolls them
 * horizontally by touch. With more children than fit on screen, a drag scrolls between zero and
 * the width of the extra pages, and on release a Scroller snaps to a page boundary, taking the
 * fling velocity into account. Interception decides per gesture whether a move is a horizontal
 * drag, and broadcasts abandon and recover actions around gestures. The navigation view's scroll
 * indicators follow the scroll position.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * This custom view group is used to accommodate multiple pages and intercept scroll events.
 */
public final class PagedLayout extends ViewGroup {

    /**
     * Number of pages visible at once; scrolling is possible only with more children than this.
     */
    private static final int SCREEN_NUMBER = 4;

    // ==============================
    // = Instances for linking navigation
    // ==============================
    private TopNavigationView mNavigationView;
    
    // ==============================
    // = Instances of paged layout
    // ==============================
    private final static int DND_STATE_NONE = 0;
    /**
     * Drag direction decided in onInterceptTouchEvent; it stays set for the rest of the gesture
     * until the next down or up.
     */
    private final static int DND_STATE_DRAG_X = 1;
    private final static int DND_STATE_DRAG_Y = 2;
    /**
     * Last x position, used to turn each move into a scroll delta.
     */
    private float mLastMotionX = 0;
    private float mDownMotionX = 0;
    private float mDownMotionY = 0;
    /**
     * Distance a finger must move before a drag direction is chosen.
     */
    private int mTouchSlop;
    private int mDragState = DND_STATE_NONE;
    // ==============================
    // = Instances of view scrolling
    // ==============================
    private float mCurrentSwipeX = 0;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    /**
     * Scroll range set in onMeasure: 0 up to the width of the pages beyond SCREEN_NUMBER.
     */
    private float mMinScrollLimit = 0;
    private float mMaxScrollLimit = 0;
    // ==============================
    // = Instances of pages
    // ==============================
    private int mScreenWidth = 0;
    /**
     * Also holds the list given to setPages, which may be null.
     */
    private ArrayList mPages = new ArrayList();
    /**
     * Divides the measured width; setPages sets it to the page count for 1 to 3 pages, and to
     * SCREEN_NUMBER otherwise.
     */
    private int mPageCount = 1;
    /**
     * False while a snap may still be running; computeScroll sets it and updates the navigation
     * once the scroller stops.
     */
    private boolean mLazyScroll = false;
    // ==============================
    // = Instances of sliding
    // ==============================
    private boolean mSliding = true;
    private Context mContext;
    /**
     * Caps the fling velocity read on release.
     */
    private int mMaximumVelocity;

    /**
     * Constructor.
     * 
     * @param context Context
     * @param navView Navigation view
     */
    public PagedLayout(Context context, TopNavigationView navView) {
        super(context);

        mContext = context;
        mNavigationView = navView;
        mScroller = new Scroller(mContext);
        final ViewConfiguration configuration = ViewConfiguration.get(mContext);
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        // Uses the paging-specific slop where the platform provides it, otherwise the general
        // touch slop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            mTouchSlop = configuration.getScaledPagingTouchSlop();
        } else {
            mTouchSlop = configuration.getScaledTouchSlop();
        }
    }

    /**
     * Update scrolling boundaries for navigation view.
     */
    private void updateNavigation() {
        // Indicate the navigation icon
        if (this.getChildCount() <= SCREEN_NUMBER) {                // No any scroll
            // Both indicators are off when every child fits. Otherwise the first flag is true when
            // scrolled past the start and the second when short of the end.
            mNavigationView.setScrollIndicators(false, false);
        } else if (this.getScrollX() <= mMinScrollLimit) {        // The minimize boundary reached
            mNavigationView.setScrollIndicators(false, true);
        } else if (this.getScrollX() >= mMaxScrollLimit) {        // The maximum boundary reached
            mNavigationView.setScrollIndicators(true, false);
        } else {                                                    // The scroll between the minimize and maximum
            mNavigationView.setScrollIndicators(true, true);
        }
    }

    /**
     * Set the pages in current scroll layout.
     * 
     * @param pages Pages, a page follows a horizontal scroll order
     */
    public final void setPages(ArrayList pages) {
        // Resets the scroll to 0 and rebuilds the children. For example, 2 pages give mPageCount
        // 2, so each takes half the width, while 0 or 6 pages give 4; a null list leaves
        // mPageCount unchanged.
        mPages = pages;
        mLazyScroll = false;
        this.scrollTo(0, 0);
        removeAllViews();
        if (mPages != null) {
            // Calculate page width
            int pageNum = mPages.size();
            mPageCount = SCREEN_NUMBER;
            if (pageNum > 0 && pageNum < SCREEN_NUMBER) {
                mPageCount = pageNum;
            } 
            // Add all the pages into layout
            for (int i = 0; i < mPages.size(); i++) {
                this.addView((View) mPages.get(i));
            }
        }
    }

    @Override
    public final void computeScroll() {
        // Keeps applying the scroller's x and redrawing while it runs; after it ends, the
        // navigation is updated once, guarded by mLazyScroll.
        if (mScroller.computeScrollOffset()) {
            this.scrollTo(mScroller.getCurrX(), 0);
            invalidate();// a scroll is not complete
        } else if (!mLazyScroll) {
            mLazyScroll = true;
            updateNavigation();
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each intercepted event re-enables sliding and broadcasts the abandon action.
        this.mSliding = true;
        mContext.sendBroadcast(new Intent("MAIN_SCREEN_ABANDON_INTERCEPT_ACTION_com.melderio.client.dsxs"));
        
        final int action = ev.getAction();
        // A running snap takes all events, so a touch during the animation goes to onTouchEvent,
        // which aborts it.
        if (!mScroller.isFinished()) {                                // Scroller is running
            return true;
        } else {                                                    // Scroller was finished
            // Once a direction is chosen, moves are answered at once: horizontal ones are taken,
            // vertical ones are left to the children.
            if (action == MotionEvent.ACTION_MOVE) {
                if (this.mDragState == DND_STATE_DRAG_X) {                                // Scrolling by move
                    return true;
                } else if (this.mDragState == DND_STATE_DRAG_Y) {
                    return false;
                }
            }
            
            final float x = ev.getX();
            final float y = ev.getY();
            switch (action) {                                        // Touch event
            case MotionEvent.ACTION_DOWN:                            // Pressed
                mDragState = DND_STATE_NONE;

                mLastMotionX = mDownMotionX = x;
                mDownMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:                            // Move
                // dx is measured from the down point set here, dy from the down y. Example with
                // slop 16: a move 20 right and 5 down sets DRAG_X, while 5 right and 20 down sets
                // DRAG_Y.
                final float dx = Math.abs(mLastMotionX - x);
                final float dy = Math.abs(mDownMotionY - y);
                if (dx > mTouchSlop && dx > dy) {                // x axis move out of the boundary
                    mDragState = DND_STATE_DRAG_X;
                } else if (dy > mTouchSlop) {                    // y axis move out of the boundary
                    mDragState = DND_STATE_DRAG_Y;
                }

                break;
            // Releasing ends sliding, broadcasts the recover action and clears the drag state.
            case MotionEvent.ACTION_UP:                                // Touch up
                mSliding = false;
                mContext.sendBroadcast(new Intent("MAIN_SCREEN_RECOVER_INTERCEPT_ACTION_com.melderio.client.dsxs"));
                mDragState = DND_STATE_NONE;
                break;
            default:
                break;
            }
            // Events are taken from the children only during a horizontal drag.
            return mDragState == DND_STATE_DRAG_X;
        }
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed left to right at their measured widths; with width 1080 and 4 per
        // screen, child i starts at 270 times i.
        int childLeft = 0;

        final int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = this.getChildAt(i);
            child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), 0 + child.getMeasuredHeight());
            childLeft += child.getMeasuredWidth();
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child gets the width divided by mPageCount (integer division) and the full height.
        // Example: width 1080 with 6 children gives 270 per page and mMaxScrollLimit 270 times (6
        // minus 4), which is 540; with 4 or fewer children it is 0.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        this.setMeasuredDimension(width, height);
        // Calculate the width of each page
        mScreenWidth = this.getMeasuredWidth() / mPageCount;

        final int childWidthSpec = MeasureSpec.makeMeasureSpec(mScreenWidth, MeasureSpec.EXACTLY);
        final int childHeightSpec = MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(), MeasureSpec.EXACTLY);

        final int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = this.getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
        }

        mMinScrollLimit = 0;
        mMaxScrollLimit = Math.max(mScreenWidth * (childCount - SCREEN_NUMBER), 0);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Ignores the gesture after it has been handed back at the left limit or released.
        if(!mSliding) {
            return false;
        }

        // The tracker lives from the first event until release or cancel, which recycles it.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        final float x = ev.getX();
        
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A down during a snap stops it and sets mLazyScroll, so computeScroll does not update
            // the navigation for the aborted snap.
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
                mLazyScroll = true;
            }
            mLastMotionX = mDownMotionX = x;
            break;

        case MotionEvent.ACTION_MOVE:
            // Scrolls by the finger delta since the last move, clamped to the scroll range.
            final float deltaL = mLastMotionX - x;
            mLastMotionX = x;
            mCurrentSwipeX = this.getScrollX() + deltaL;

            if (mCurrentSwipeX <= mMinScrollLimit) {        // Reached the minimize boundary 
                mCurrentSwipeX = mMinScrollLimit;
            } else if (mCurrentSwipeX > mMaxScrollLimit) {    // Reached the maximum boundary
                mCurrentSwipeX = mMaxScrollLimit;
            }
            
            // Scroll view
            this.scrollTo(Math.round(mCurrentSwipeX), 0);
            updateNavigation();

            // Reaching the left limit stops sliding and broadcasts the recover action, so the rest
            // of the gesture is ignored here.
            if (mCurrentSwipeX == mMinScrollLimit) {
                this.mSliding = false;
                mContext.sendBroadcast(new Intent("MAIN_SCREEN_RECOVER_INTERCEPT_ACTION_com.melderio.client.dsxs"));
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
           
            final VelocityTracker velocityTracker = mVelocityTracker;
            velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
            
            // Velocity in pixels per second; positive means the finger moved right.
            int velocityX = (int) velocityTracker.getXVelocity();

            // Snap to the nearest page, taking the fling velocity into account
            float currentSwipeXFloat =  mCurrentSwipeX - velocityX * 0.3f;
            // Example with page width 270: mCurrentSwipeX 400 and velocity -500 give 400 plus 150,
            // which is 550, and 550 divided by 270 rounds to page 2; the page index is then
            // clamped to 0 through childCount minus 4, and the snap targets 540 over 300 ms.
            int currentSwipeX = Math.round(currentSwipeXFloat / mScreenWidth);
            
            int c = getChildCount() - SCREEN_NUMBER;
            currentSwipeX = Math.max(currentSwipeX, 0);
            currentSwipeX = Math.min(currentSwipeX, Math.max(0, c));
            
            mCurrentSwipeX =  currentSwipeX * mScreenWidth;

            mScroller.startScroll(getScrollX(), getScrollY(), currentSwipeX * mScreenWidth - getScrollX(), 0 - getScrollY(), 300);
            
            // Cleared so computeScroll updates the navigation once this snap finishes.
            mLazyScroll = false;
            this.invalidate();
            
            if (mVelocityTracker != null) {
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
            // Ends sliding and broadcasts the recover action after every release or cancel.
            this.mSliding = false;
            mContext.sendBroadcast(new Intent("MAIN_SCREEN_RECOVER_INTERCEPT_ACTION_com.melderio.client.dsxs"));
            break;
        default:
            break;

        }
        
        return true;
    }

}
