/*
 * A swipeable, optionally auto-cycling gallery of views built from three recycled FlingPage scroll
 * views. items holds the views; index is the item in front and currentPage is which of the three
 * pages shows it, while the other two hold its neighbours. Touches pass through handleTouch into a
 * GestureDetector with FlingGestureListener; on finger-up settleEdge and settlePage rotate the
 * pages, load the newly exposed item and start FlingAnimation. FlingGalleryHandler messages,
 * posted by scheduleCycle, drive auto-cycling, and the PageIndicator is kept in step through
 * previousPage, nextPage and selectPage.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.obletec.bplusc.util.Logger;

import java.util.List;

/**
 * 图片滑动控件类
 */
public final class FlingGallery extends FrameLayout
{
    /**
     * 0 for user-driven state, 1 while auto-cycling; FlingGalleryHandler sets 1, onDown and
     * onScroll reset it, and it picks the animation duration and the cycle delay.
     */
    int cycleState = 0;
    Interpolator interpolator;
    /**
     * Milliseconds for a user-driven settle animation; onScroll also uses it to cap drag speed.
     */
    int duration = 500;
    boolean scrolling = false;
    boolean dragging = false;
    /**
     * Cleared when the finger moved more than 4 px so that event is withheld from children;
     * dispatchTouchEvent sets it again after one withheld event.
     */
    public boolean dispatchEnabled = true;
    /**
     * 1 means go to the previous item, -1 to the next, 0 stay; settlePage consumes it and resets
     * it to 0.
     */
    int direction = 0;
    /**
     * Position in items of the view shown on currentPage.
     */
    private int index = 0;
    int currentPage = 0;
    /**
     * Holds the X of the down event, then is overwritten with the absolute movement at finger-up.
     */
    int downX = 0;
    Context context;
    /**
     * stopCycle nulls it, after which scheduleCycle posts nothing.
     */
    Handler timerHandler = new FlingGalleryHandler(this);

    FlingPage[] pages;
    FlingAnimation animation;
    FrameLayout container;
    List items;

    private GestureDetector gestureDetector;
    private PageIndicator dataSource;
    private final int velocityThreshold = 400;

    /**
     * threshold is a tenth of the width and maxDrift the view height, both set in onLayout.
     */
    int threshold;
    int maxDrift;
    /**
     * Extra spacing added to the width when pages are placed side by side.
     */
    int offset = 0;
    int width = 0;
    /**
     * onDown sets 1, onScroll 2, onFling and finger-up 3; handleTouch resets it to 0 after each
     * event when there is more than one page.
     */
    int touchState = 0;
    float startOffset = 0;
    long startTime = 0;
    /**
     * Auto-cycle interval in milliseconds after the constructor multiplies it.
     */
    private Long pollingTime;
    /**
     * While true, indices wrap at both ends; nothing here clears it, so the first item's previous
     * neighbour is the last one.
     */
    private boolean cycling = true;

    /**
     * FlingPage uses this as the lower bound of valid item indices.
     */
    public static int getFirstIndex()
    {
        return 0;
    }

    public FlingGallery(Context context, PageIndicator dataSource, List items,
			FrameLayout container, Long pollingTime)
    {
        super(context);

        this.context = context;

        // Each page adds its scroll view to this gallery when constructed, in order 0, 1, 2.
        pages = new FlingPage[3];
        pages[0] = new FlingPage(this, 0, this);
        pages[1] = new FlingPage(this, 1, this);
        pages[2] = new FlingPage(this, 2, this);

        animation = new FlingAnimation(this);
        gestureDetector = new GestureDetector(new FlingGestureListener(this));
        // Long press must stay enabled for FlingGestureListener.onLongPress to settle the page
        // back.
        gestureDetector.setIsLongpressEnabled(true);

        // 绑定数据源
        this.interpolator = AnimationUtils.loadInterpolator(this.context,
                android.R.anim.decelerate_interpolator);
        this.dataSource = dataSource;
        this.items = items;
        this.container = container;

        // 自动滑动间隔
        this.pollingTime = pollingTime * 1000;
        Logger.debug("FlingGallery", "mIsStartCycle: " + cycleState);
        Logger.debug("FlingGallery", "pollingTime: " + pollingTime);
        // Cycling starts only with more than one page and a non-negative interval; in cycleState 0
        // the first call just posts the delayed message.
        if ((dataSource.getPageCount() > 1) && (pollingTime >= 0))
        {
            scheduleCycle(); // 开始自动滑动
        }
    }

    // 计算页面相对fromPage的基础滚动偏移：前一页为正，后一页为负，其余为0
    int getPageOffset(int page, int fromPage)
    {
        // Example with width 480 and offset 0: for fromPage 1, page 0 (previous) gets 480, page 2
        // (next) gets -480 and page 1 itself gets 0.
        int pageOffset = this.width + this.offset;
        if (page != previousPage(fromPage))
        {
            if (page == nextPage(fromPage))
            {
                pageOffset *= -1;
            }
            else
            {
                pageOffset = 0;
            }
        }
        return pageOffset;
    }

    /**
     * With a single page every event is reported as handled and dispatch stays on; otherwise the
     * gesture detector sees the event, and finger-up or cancel settles the pages, restarts cycling
     * and broadcasts the recover action.
     */
    private boolean handleTouch(MotionEvent event)
    {

        boolean processed = true;

        if (dataSource.getPageCount() > 1)
        {
            processed = this.gestureDetector.onTouchEvent(event);
	        // 处理手势事件 单点触摸
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                if (this.scrolling || this.dragging)
                {
                    // settleEdge must run first, because it sets direction from the drag distance
                    // and settlePage consumes it.
                    this.settleEdge();
                    this.settlePage(); // 手指抬起后，回到手指移动的位置
                }
                // 用来区分点击事件的
                downX = (int) (event.getX() - downX);
                downX = Math.abs(downX);
                if (downX > 4)
                {
                    this.dispatchEnabled = false;
                }
                // 启动自动滑动
                if (dataSource.getPageCount() > 1 && pollingTime >= 0)
                {
                    // The onDown handler removed pending cycle messages, so this posts a fresh
                    // one.
                    scheduleCycle();
                }

                // 手指离开屏幕，发消息重启主Activity前端控制
                Intent intent = new Intent("MAIN_SCREEN_RECOVER_INTERCEPT_ACTION_com.melderio.client.dsxs");
                this.context.sendBroadcast(intent);
                this.touchState = 3;

            }
            else if (event.getAction() == MotionEvent.ACTION_CANCEL && this.touchState != 3)
            {
                // 取消触屏：比如：拖动时，横竖屏切换或程序切后台处理
                if (this.scrolling || this.dragging)
                {
                    this.settleEdge();
                    this.settlePage();
                }
                
                // 用来区分点击事件的
                downX = (int) (event.getX() - downX);
                downX = Math.abs(downX);
                if (downX > 4)
                {
                    this.dispatchEnabled = false;
                }
                
                // 启动自动滑动
                if (dataSource.getPageCount() > 1 && pollingTime >= 0)
                {
                    scheduleCycle();
                }

                // 手指离开屏幕，发消息重启主Activity前端控制
                Intent intent = new Intent("MAIN_SCREEN_RECOVER_INTERCEPT_ACTION_com.melderio.client.dsxs");
                this.context.sendBroadcast(intent);
                this.touchState = 3;
            }
            this.touchState = 0;
        }
        else
        {
            // 数据不超过1页
            this.dispatchEnabled = true;
        }

        return processed;
    }

    /**
     * Example: index 0 gives the last index while cycling, otherwise -1, which FlingPage treats as
     * out of range and shows as empty.
     */
    private int previousIndex(int currentIndex)
    {
        int index = -1;
        index = currentIndex - 1;
        if (index < 0)
        {
            index = -1;
            if (cycling)
            {
                index = getLastIndex();
            }
        }
        return index;
    }

    /**
     * Example: the last index wraps to 0 while cycling, otherwise becomes lastIndex + 1, which
     * FlingPage shows as empty.
     */
    private int nextIndex(int currentIndex)
    {
        int index = -1;
        index = currentIndex + 1;
        if (index > getLastIndex())
        {
            index = getLastIndex() + 1;
            if (cycling)
            {
                index = 0;
            }
        }
        return index;
    }

    /**
     * The three pages form a ring: the page before 0 is 2.
     */
    static int previousPage(int currentPage)
    {
        int page = -1;
        page = currentPage == 0 ? 2 : currentPage - 1;
        return page;
    }

    /**
     * The page after 2 is 0.
     */
    static int nextPage(int currentPage)
    {
        int page = -1;
        page = currentPage == 2 ? 0 : currentPage + 1;
        return page;
    }

    private int getCount()
    {
        // A null item list counts as empty.
        return this.items == null ? 0 : this.items.size();
    }

    // Settle the edge of the gallery, used in the handleTouch(event) when
    // handling ACTION_UP or ACTION_CANCEL
    private void settleEdge()
    {
        // Example: width 480 gives t = 48; a scroll position of -60 moves to the previous item and
        // 60 to the next; between -47 and 47 nothing changes. Before layout width is 0, so t is 0
        // and a position of 0 meets both tests, the second one leaving direction at -1.
        int t = this.width / 10;
        int n = this.pages[this.currentPage].getScrollPosition();
        if (n <= t * -1)
        {
            // Deal with the gesture of moving to the previous
            this.direction = 1;
            this.dataSource.previousPage();
            this.dataSource.selectPage(this.dataSource.getCurrentPage());
        }

        if (n >= t)
        {
            // Deal with the gesture of moving to the next
            this.direction = -1;
            this.dataSource.nextPage();
            this.dataSource.selectPage(this.dataSource.getCurrentPage());
        }
    }

    /**
     * In any nonzero state it scrolls one item first; in state 1 the next message waits
     * pollingTime plus the 800 ms animation, in state 0 only pollingTime, after which
     * FlingGalleryHandler switches to state 1.
     */
    final void scheduleCycle()
    {
        if(this.cycleState != 0)
        {
            this.scrollToNext();
        }
        
        if (this.cycleState == 1)
        {
            if (this.timerHandler != null)
            {
                this.timerHandler.sendEmptyMessageDelayed(0, this.pollingTime + 800);
            }
        }
        else if (this.cycleState == 0)
        {
            if (this.timerHandler != null)
            {
                this.timerHandler.sendEmptyMessageDelayed(0, this.pollingTime);
            }
        }
        return;
    }

    public final void setOffset(int offset)
    {
        this.offset = offset;
    }

    public final void setItems(List items)
    {
        this.items = items;
    }

    public final int getLastIndex()
    {
        // Returns 0 both for an empty list and for a single item.
        return this.getCount() == 0 ? 0 : this.getCount() - 1;
    }

    /**
     * Puts item 0 on page 0, its next item on page 1 and its previous on page 2, matching
     * nextPage(0) = 1 and previousPage(0) = 2, then places all three relative to page 0; call it
     * after setItems for the new list to appear.
     */
    public final void resetPages()
    {
        this.index = 0;
        this.currentPage = 0;
        this.pages[0].showItem(this.index);
        this.pages[1].showItem(this.nextIndex(this.index));
        this.pages[2].showItem(this.previousIndex(this.index));
        this.pages[0].setScrollOffset(0, this.currentPage);
        this.pages[1].setScrollOffset(0, this.currentPage);
        this.pages[2].setScrollOffset(0, this.currentPage);
    }

    /**
     * 手动左右滑动到左边一页
     */
    final void scrollToPrevious()
    {
        this.direction = 1;
        this.settlePage();
        this.dataSource.previousPage();
        this.dataSource.selectPage(this.dataSource.getCurrentPage());
    }

    /**
     * 触屏事件分配
     * 
     * @param ev
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev)
    {
        this.handleTouch(ev);
        boolean result = false;
        if (this.dispatchEnabled)
        {
            result = super.dispatchTouchEvent(ev);
        }
        else
        {
            this.dispatchEnabled = true;
        }
        return result;
    }

    /**
     * 手动左右滑动到右边一页
     */
    final void scrollToNext()
    {
        this.direction = -1;
        this.settlePage();
        this.dataSource.nextPage();
        this.dataSource.selectPage(this.dataSource.getCurrentPage());
    }

    /**
     * Rotates the ring one step in the chosen direction and loads the item that becomes exposed.
     * Example with 10 items, currentPage 0, index 3, direction -1: nextPage 1, index 4, page
     * previousPage(0) = 2 loads item nextIndex(4) = 5. Direction 0 only animates the current page
     * back to rest.
     */
    final void settlePage()
    {
        int nextPage = this.currentPage;
        int page = 0;
        int pageToUpdate = 0;
        this.scrolling = false;
        this.dragging = false;
        // 滑动到左边一页
        if (this.direction > 0 && (this.index > 0 || this.cycling))
        {
            nextPage = previousPage(this.currentPage);
            this.index = this.previousIndex(this.index);
            page = nextPage(this.currentPage);
            pageToUpdate = this.previousIndex(this.index);
        }
        // 滑动到右边一页
        if (this.direction < 0 && (this.index < getLastIndex() || this.cycling))
        {
            nextPage = nextPage(this.currentPage);
            this.index = this.nextIndex(this.index);
            page = previousPage(this.currentPage);
            pageToUpdate = this.nextIndex(this.index);
        }

        // The refilled page is the one now behind the new front page, on the far side from the one
        // just left.
        if (nextPage != this.currentPage)
        {
            this.currentPage = nextPage;
            this.pages[page].showItem(pageToUpdate);
        }
        this.pages[this.currentPage].focusPage();
        this.animation.animateToPage(this.currentPage);
        this.startAnimation(this.animation);
        this.direction = 0;
        return;
    }

    /**
     * Clears queued cycle messages and drops the handler, so scheduleCycle no longer posts any.
     */
    public final void stopCycle()
    {
        if (this.timerHandler != null)
        {
            this.timerHandler.removeMessages(0);
            this.timerHandler = null;
        }
        return;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // D-pad left and right move one item; other keys go to the superclass.
        boolean handled = false;
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_DPAD_LEFT:
            this.scrollToPrevious();
            handled = true;
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            this.scrollToNext();
            handled = true;
            break;
        default:
            handled = super.onKeyDown(keyCode, event);
            break;
        }
        return handled;
    }

    @Override
    protected final void onLayout(boolean change, int left, int top, int right, int bottom)
    {
        // Width feeds getPageOffset and settleEdge; on a layout change all pages are placed again
        // relative to currentPage.
        super.onLayout(change, left, top, right, bottom);
        this.width = right - left;
        this.threshold = this.width / 10;
        this.maxDrift = Math.abs(bottom - top);
        if (change)
        {
            this.pages[0].setScrollOffset(0, this.currentPage);
            this.pages[1].setScrollOffset(0, this.currentPage);
            this.pages[2].setScrollOffset(0, this.currentPage);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        // Reached from super.dispatchTouchEvent when no child handles the event.
        return this.handleTouch(event);
    }

}
