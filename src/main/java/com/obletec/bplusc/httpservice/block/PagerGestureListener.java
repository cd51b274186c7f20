/*
 * Turns gesture callbacks into changes on the PaperCarousel's shared fields. onDown stops the
 * pending auto-scroll and records the press. onScroll drags all three slots with the finger, with
 * the drag speed capped. onFling steps one item either way. onLongPress and onSingleTapUp clear
 * any pending direction. When the finger lifts, PaperCarousel.handleTouch settles the drag with
 * snapToPage. Past the last item, a leftward drag closes the welcome activity.
 */
package com.obletec.bplusc.httpservice.block;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class PagerGestureListener extends GestureDetector.SimpleOnGestureListener {
	
    final PaperCarousel carousel;
	
	
	private PagerGestureListener(final PaperCarousel carousel) {
        super();
        this.carousel = carousel;        
    }
	
	/**
	 * The byte argument is not used; this constructor just delegates to the private one.
	 */
	PagerGestureListener(final PaperCarousel carousel, final byte byte0) {
		 this(carousel);
	}

	
	 //这里使用的是ACTION_DOWN 
    @Override
	public final boolean onDown(final MotionEvent event) {
   	 	boolean res = true;
   	 	carousel.scrolling = true;
     	carousel.pendingDirection = 0;  
     	// Message what 0 (SCROLL_STATE_IDLE) is the auto-scroll message. Removing it stops
     	// auto-scroll while the finger is down, and handleTouch reschedules it on release.
     	if (carousel.autoHandler != null) {    		
    		carousel.autoHandler.removeMessages(PaperCarousel.SCROLL_STATE_IDLE);
    	}
     	carousel.scrollState = PaperCarousel.SCROLL_STATE_IDLE;    	
     	// If a slide is still animating, the busy state makes the next slideTo use the 800 ms
     	// duration, unless onScroll resets it to idle first.
     	if (carousel.slideAnim.running) 
         {
             carousel.scrollState = PaperCarousel.SCROLL_STATE_BUSY;
         }
     	// touchSlop temporarily holds the down x; handleTouch replaces it with the distance moved
     	// on release.
     	carousel.touchSlop = (int)event.getX();
     	carousel.touchState = PaperCarousel.TOUCH_STATE_SCROLLING;
        carousel.pages[carousel.currentIndex].requestPageFocus();
        return res;
     }
    
	 /**
	  * A fling counts only when vertical travel stays within the view height and horizontal travel
	  * exceeds itemWidth (a tenth of the width). Horizontal speed must also exceed 400. Rightward
	  * flings call goNext unless the caption is on item 0; leftward flings call goPrev.
	  */
	 @Override
	public final boolean onFling(final MotionEvent event1, final MotionEvent event2, final float velocityX, final float velocityY) {
         boolean res = false;
         carousel.touchState = PaperCarousel.TOUCH_STATE_MANUAL;
         //防止在上下滑动的时候仍然作为左右滑动处理
         if (Math.abs(event1.getY() - event2.getY()) <= carousel.viewHeight) {
        	//右滑动并且不在第一项
        	 if(event2.getX() - event1.getX() > carousel.itemWidth && Math.abs(velocityX) > PaperCarousel.FLING_VELOCITY){
        		 if (carousel.adapter.getIndex() != 0) {
        			 carousel.goNext();
        		 }
        	 } 
    		 if(event1.getX() - event2.getX() > carousel.itemWidth && Math.abs(velocityX) > PaperCarousel.FLING_VELOCITY){
    			 carousel.goPrev();
    		 }        	 
         }         
         return res;
     }
    
    
	 @Override
	public final void onLongPress(MotionEvent event) {
		carousel.pendingDirection = 0;
		carousel.snapToPage();
     }
    
    
	 //和onTouchEvent中的ACTION_MOVE对应 
    @Override
	public final boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY)
     {
    	// A leftward drag longer than itemWidth on the last item closes the welcome activity and
    	// stops auto-scroll. A rightward drag on item 0 is ignored. Either way the slots do not
    	// move past the ends.
    	boolean res = false;
     	 
    	//向左滑动 并且处于最后一项 则关闭该activity
    	if (event1.getX() - event2.getX() > carousel.itemWidth && carousel.adapter.getIndex() == carousel.itemCount - 1) {
    		PaperWelcomeActivity.getInstance().closeWelcome();    		
    		carousel.cancelAutoScroll();
    		return res;
    	}
    	//向右滑动 并且处于第一项 则不做处理
    	if (event2.getX() - event1.getX() > carousel.itemWidth && carousel.adapter.getIndex() == 0) {
    		return res;
    	}
    	
    	carousel.scrollState = PaperCarousel.SCROLL_STATE_IDLE;
    	carousel.touchState = PaperCarousel.TOUCH_STATE_FLING;
    	// Keeps the parent from intercepting the rest of this horizontal drag.
    	carousel.container.requestDisallowInterceptTouchEvent(true);
    	
    	if(event2.getAction() == MotionEvent.ACTION_MOVE)
    	{
    		//设置运动标志 并获取运动变量
    		if(!carousel.flinging)
    		{
    			// On the first move of a drag, records the time and the current slot's scrollX as
    			// the base for the capped offset below.
    			carousel.scrolling = true;
    			carousel.flinging = true;
    			carousel.pendingDirection = 0;
    			carousel.startTime = System.currentTimeMillis();
    			carousel.startX = carousel.pages[carousel.currentIndex].getScrollX();
    		}    		
    		// Caps the drag at the distance a full-width slide would cover in the elapsed time.
    		// Example: width 480 and slideDuration 500 ms, 100 ms after the first move, give
    		// maxOffset = 480 / 0.5 * 0.1 = 96 px.
    		float maxOffset = carousel.width / (carousel.slideDuration / 1000F) * ((System.currentTimeMillis() - carousel.startTime) / 1000F);
    		float offset = event1.getX() - event2.getX();
    		if(offset < maxOffset * -1F)
    			offset = maxOffset * -1F;
    		else if(offset > maxOffset)
    			offset = maxOffset;
    		// Clamps the target scrollX to -width..width, so a drag moves at most one page either
    		// way.
    		int i = Math.round(carousel.startX + offset);
    		if(i >= carousel.width)
    			i = carousel.width;
    		else if(i <= carousel.width * -1)
    			i = -carousel.width;
    		
    		// dx is measured on the current slot, and all three slots get the same dx so they stay
    		// one page apart.
    		int dx = i - carousel.pages[carousel.currentIndex].getScrollX();
    		carousel.pages[0].scrollBy(dx, 0);
            carousel.pages[1].scrollBy(dx, 0);
            carousel.pages[2].scrollBy(dx, 0);
    	}
    	return res;
     }
    
    
	 @Override
	public final void onShowPress(final MotionEvent event) {
     }
    
    
	 @Override
	public final boolean onSingleTapUp(final MotionEvent event) {
     	// Clearing the direction means a plain tap makes snapToPage settle back onto the current
     	// item.
     	boolean res = false;
     	carousel.pendingDirection = 0;
     	
     	return res;
     }
    
	 
	 
}
