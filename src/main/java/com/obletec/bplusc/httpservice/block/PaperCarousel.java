/*
 * A three-slot horizontal pager. Three PageHolders each show one item view; the slot numbered
 * currentIndex sits in view with its two neighbours scrolled one width off either side. Every
 * touch goes through dispatchTouchEvent to a GestureDetector driving PagerGestureListener, which
 * drags the slots. snapToPage then picks a neighbour from pendingDirection, refills the slot that
 * wrapped around with the next data item, and starts SlideAnimation to scroll everything into
 * place. AutoScrollHandler messages call scheduleAutoScroll to advance periodically, and the
 * MarqueeTextView adapter's caption index moves with each step. The slots stay empty until
 * resetPages fills them.
 */
package com.obletec.bplusc.httpservice.block;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import java.util.List;

public final class PaperCarousel extends FrameLayout {
	
	final static int TOUCH_STATE_RESTING = 0;
	final static int TOUCH_STATE_SCROLLING = 1;
	final static int TOUCH_STATE_FLING = 2;
	final static int TOUCH_STATE_MANUAL = 3;
	final static int SCROLL_STATE_IDLE = 0;
    final static int SCROLL_STATE_BUSY = 1;
	/**
	 * Slot numbers into pages. Which slot is on screen depends on currentIndex:
	 * wrapPrev(currentIndex) sits one page to the left and wrapNext(currentIndex) one page to the
	 * right.
	 */
	final static int INDEX_LEFT = 1;
    final static int INDEX_CENTER = 0;
    final static int INDEX_RIGHT = 2;
    /**
     * Minimum horizontal speed for onFling, compared with the velocity the GestureDetector
     * reports.
     */
    final static int FLING_VELOCITY = 400;
    
    private final int animDuration = 400;
    int itemWidth;//滑动判定距离
    int viewHeight;//视图高度
    int scrollState = SCROLL_STATE_IDLE;
    int offset = 0;
    /**
     * 500 ms, the 400 ms base scaled by 400/320. Used for idle slides and as the drag speed cap in
     * onScroll.
     */
    int slideDuration = animDuration * 400 / 320;
    Context context;
    Interpolator interpolator;
    MarqueeTextView adapter;
    List items;

    PageHolder[] pages;
    FrameLayout container;
    SlideAnimation slideAnim;
    private GestureDetector gestureDetector;
    
    private boolean loopEnabled = true;
    int width = 0;
    boolean scrolling = false;
    boolean flinging = false;
    float startX = 0F;
    long startTime = 0L;
    /**
     * +1 moves to the previous data item, -1 to the next, 0 settles back; snapToPage consumes it
     * and resets it to 0.
     */
    int pendingDirection = 0;
    /**
     * Data index shown in the centered slot.
     */
    private int pageOffset = 0;
    /**
     * Which of the three slots is centered, 0 to 2.
     */
    int currentIndex = 0;
    int touchSlop = 0;
    public boolean enabled = true;//是否向子视图分发触摸事件
    int touchState = TOUCH_STATE_RESTING;
    /**
     * Milliseconds, after the constructor multiplies the seconds argument by 1000; a negative
     * value disables auto-scroll.
     */
    private Long autoDelay;//条目自动滑动延迟时间
    int itemCount = 0;
	Handler autoHandler;
    
    /**
     * count becomes itemCount for the last-item checks in goPrev and onScroll. Auto-scroll starts
     * here only if the adapter already has items, so setItemsAndCount must be called on it first.
     * All three slots become children of this view, in the order center, left, right.
     */
    public PaperCarousel(final Context context, final MarqueeTextView adapter, final List items, final FrameLayout container, final int count, final Long autoDelay) {
        super(context);
		autoHandler= new AutoScrollHandler(this);
        this.context = context;
        this.itemCount = count;
        pages = new PageHolder[3];
        pages[INDEX_CENTER] = new PageHolder(this, INDEX_CENTER, this);
        pages[INDEX_LEFT] = new PageHolder(this, INDEX_LEFT, this);
        pages[INDEX_RIGHT] = new PageHolder(this, INDEX_RIGHT, this);
        slideAnim = new SlideAnimation(this);
        gestureDetector = new GestureDetector(new PagerGestureListener(this, (byte)0));
        gestureDetector.setIsLongpressEnabled(true);
        interpolator = AnimationUtils.loadInterpolator(this.context, android.R.anim.decelerate_interpolator);        
        this.adapter = adapter;
        this.items = items;
        this.container = container;
        this.autoDelay = autoDelay * 1000;
        
        if (this.adapter.getItemCount() > 0 && autoDelay >= 0) {
        	scheduleAutoScroll();
        }        
    }
    
    
    /**
     * Runs every event through the gesture detector before children see it. On ACTION_UP, or on a
     * CANCEL that does not follow onFling, an unfinished drag is settled with checkEdgeAndSlide
     * then snapToPage, and auto-scroll is rescheduled. A move over 4 px clears enabled. Example:
     * down at x=200 and up at x=207 give touchSlop 7, so dispatchTouchEvent withholds that event
     * from children.
     */
    private boolean handleTouch(final MotionEvent event){
    	boolean result = true;
        if(this.adapter.getItemCount() > 0) {
        	result = gestureDetector.onTouchEvent(event);
        	if(event.getAction() == MotionEvent.ACTION_UP) {
        		if(scrolling || flinging) {
        			checkEdgeAndSlide();
        			snapToPage();
        		}
        		touchSlop = Math.abs((int)(event.getX() - touchSlop));
        		if(touchSlop > 4) {
        			enabled = false;
        		}
        		if (this.adapter.getItemCount() > 0 && this.autoDelay >= 0) {
                	scheduleAutoScroll();
                }
        		touchState = TOUCH_STATE_MANUAL;
        	} else if(event.getAction() == MotionEvent.ACTION_CANCEL && touchState != TOUCH_STATE_MANUAL) {
        		if(scrolling || flinging) {
        			checkEdgeAndSlide();
        			snapToPage();
        		}
        		touchSlop = Math.abs((int)(event.getX() - touchSlop));
        		if(touchSlop > 4) {
        			enabled = false;
        		}
        		if (this.adapter.getItemCount() > 0 && this.autoDelay >= 0) {
                	scheduleAutoScroll();
                }
        		touchState = TOUCH_STATE_MANUAL;
        	}
        	touchState = TOUCH_STATE_RESTING;
        } else {
        	enabled = true;
        }    	
        return result;
    }
    
    public static int getFirstIndex() {
        return 0;
    }
    
    /**
     * At index 0 this wraps to getLastIndex() when looping; otherwise it returns -1, which
     * setPageIndex shows as the placeholder.
     */
    private int getPrevIndex(int index) {
        int i = index - 1;
        
        if(i < 0) {
        	i = -1;
        	if(loopEnabled) {
        		i = getLastIndex();
        	}
        }
        
        return i;
    }
    
    /**
     * At the last index this wraps to 0 when looping; otherwise it returns the item count, which
     * shows the placeholder.
     */
    private int getNextIndex(int index) {
        int i = index + 1;
        
        if(i > getLastIndex()) {
        	i = getLastIndex() + 1;
        	if(loopEnabled) {
        		i = 0;
        	}
        }
        
        return i;
    }

    /**
     * Slot arithmetic modulo 3: wrapPrev(0) is 2, and wrapNext(2) below is 0.
     */
    static int wrapPrev(int index) {
        if(index == 0) {
            return 2;
        }
        return index - 1;
    }

    static int wrapNext(final int index) {
        if(index == 2) {
            return 0;
        } else {
            return index + 1;
        }
    }
    
    private int getCount() {
        return items == null ? 0 : items.size();
    }
    
    /**
     * If the release leaves the current slot scrolled at least a tenth of the width to the
     * positive side, it sets pendingDirection -1 so snapToPage advances, and it steps the caption
     * forward. Example: width 480 gives threshold 48, so scrollX 60 advances, while 30 or -60
     * settles back.
     */
    private void checkEdgeAndSlide() {
    	int threshold = width / 10;
        int i = pages[currentIndex].getScrollX();
    	if(i > threshold * -1){
    		if(i >= threshold){
    			pendingDirection = -1;
    				adapter.showNextItem();
    				adapter.showItemText(adapter.getIndex());
    		}
    	}
    }
    
    /**
     * When not idle, this first advances with goPrev and then posts the next message. The delay is
     * autoDelay + 800 ms while busy, which covers the 800 ms busy slide, and plain autoDelay while
     * idle. On the last item, goPrev closes the welcome screen and nulls autoHandler, so nothing
     * more is posted.
     */
    final void scheduleAutoScroll() {
    	if (scrollState != SCROLL_STATE_IDLE) {
        	this.goPrev();
        }
        if (scrollState == SCROLL_STATE_BUSY) {
        	if (this.autoHandler != null) {
        		this.autoHandler.sendEmptyMessageDelayed(SCROLL_STATE_IDLE, this.autoDelay + 800);
        	}
        } else if (scrollState == SCROLL_STATE_IDLE) {
        	if (this.autoHandler != null) {
        		this.autoHandler.sendEmptyMessageDelayed(SCROLL_STATE_IDLE, this.autoDelay);
        	}
        }
    }
    
    
    public final void resetOffset() {
    	offset = 0;
    }
    
    public final void setItems(final List list) {
        items = list;
    }    
    
    
    public final int getLastIndex() {
        return getCount() == 0 ? 0 : getCount() - 1;
    }
    
   
    /**
     * Puts data item 0 in slot 0, the next item in slot 1 and the previous item in slot 2, then
     * positions all slots around slot 0. A neighbour index of 0, as in a one-item looping list, is
     * skipped, and that slot keeps whatever it held.
     */
    public final void resetPages() {
        pageOffset = 0;
        currentIndex = 0;
        pages[INDEX_CENTER].setPageIndex(pageOffset);
        if(getNextIndex(pageOffset) != 0) {
        	pages[INDEX_LEFT].setPageIndex(getNextIndex(pageOffset));
        }
        
        if(getPrevIndex(pageOffset) != 0) {
            pages[INDEX_RIGHT].setPageIndex(getPrevIndex(pageOffset));
        }
        
        pages[INDEX_CENTER].scrollToIndex(currentIndex);
        pages[INDEX_LEFT].scrollToIndex(currentIndex);
        pages[INDEX_RIGHT].scrollToIndex(currentIndex);        
    }    
      
    
    /**
     * handleTouch runs for every event first. Children get the event only while enabled; a
     * withheld event turns delivery back on for the next one.
     */
    public final boolean dispatchTouchEvent(final MotionEvent event) {
    	handleTouch(event);
        boolean result;
        if(enabled) {
            result = super.dispatchTouchEvent(event);
        } else {
            enabled = true;
            result = false;
        }
        return result;
    }
        
    
    /**
     * Steps to the previous data item (pendingDirection +1) and moves the caption index backward
     * to match.
     */
    final void goNext() {
    	pendingDirection = 1;
        snapToPage();
        adapter.showPrevItem();
		adapter.showItemText(adapter.getIndex());
    }

    /**
     * On the caption's last item this closes the welcome activity and stops auto-scroll; otherwise
     * it steps to the next data item and advances the caption.
     */
    final void goPrev() {
    	if(this.adapter.getIndex() == this.itemCount - 1){
    		PaperWelcomeActivity.getInstance().closeWelcome();
    		cancelAutoScroll();
    	}else{
    		pendingDirection = -1;
            snapToPage();
            adapter.showNextItem();
    		adapter.showItemText(adapter.getIndex());
    	}
    }
    
    
    /**
     * Moves currentIndex one slot in the pending direction and updates pageOffset. It then refills
     * the old slot on the far side (temp1) with the data index beyond the new neighbour (temp2),
     * so the neighbours hold adjacent items. Example: 5 items, slot 0 showing item 0, direction
     * -1: the target is slot 1, pageOffset becomes 1, and slot 2 loads item 2. With direction 0
     * nothing is refilled and the slide settles the slots back.
     */
    final void snapToPage() {
        int target = currentIndex;
        scrolling = false;
        flinging = false;
        int temp1;
        int temp2;
        if(pendingDirection > 0 && (pageOffset > 0 || loopEnabled)) {
            target = wrapPrev(currentIndex);
            pageOffset = getPrevIndex(pageOffset);
            temp1 = wrapNext(currentIndex);
            temp2 = getPrevIndex(pageOffset);
        } else {
            temp1 = 0;
            temp2 = 0;
        }
        if(pendingDirection < 0 && (pageOffset < getLastIndex() || loopEnabled)) {
            target = wrapNext(currentIndex);
            pageOffset = getNextIndex(pageOffset);
            temp1 = wrapPrev(currentIndex);
            temp2 = getNextIndex(pageOffset);
        }
        if(target != currentIndex) {
            currentIndex = target;
            pages[temp1].setPageIndex(temp2);
        }
        pages[currentIndex].requestPageFocus();
        // slideTo sets the start, end and duration before startAnimation runs the animation on
        // this view.
        slideAnim.slideTo(currentIndex);
        startAnimation(slideAnim);
        pendingDirection = 0;
    }
    
    
    /**
     * After removing the pending message, nulls the handler; scheduleAutoScroll and onDown check
     * for null, so later calls post or remove nothing.
     */
    public final void cancelAutoScroll() {
    	if (this.autoHandler != null) {
    		this.autoHandler.removeMessages(SCROLL_STATE_IDLE);
    		this.autoHandler = null;	
    	}    	
    }
    
   
    /**
     * The right d-pad key advances one item like an auto-scroll step; the left key is consumed and
     * does nothing.
     */
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_RIGHT :
        	this.goPrev();
        	return true;
        case KeyEvent.KEYCODE_DPAD_LEFT :
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }
   
    
    /**
     * Recomputes width, itemWidth (a tenth of the width, used as the drag and fling distance) and
     * viewHeight on every layout; the slots are repositioned only when the bounds changed.
     * Example: 480 px wide gives itemWidth 48.
     */
    protected final void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        width = r - l;
        itemWidth = width / 10;
        viewHeight = Math.abs(b - t);
        if(changed) {
        	pages[INDEX_CENTER].scrollToIndex(currentIndex);
        	pages[INDEX_LEFT].scrollToIndex(currentIndex);
        	pages[INDEX_RIGHT].scrollToIndex(currentIndex);
        }
    }
    
    
    public final boolean onTouchEvent(MotionEvent event) {    	
    	// Gestures are already handled in dispatchTouchEvent.
    	return true;
    }
}
