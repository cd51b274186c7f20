/*
 * An Animation that scrolls the carousel's three slots instead of transforming a view. slideTo
 * records the target slot and its start and end scrollX. applyTransformation moves the slots each
 * frame by the gap between the interpolated position and the current one. getTransformation snaps
 * every slot into place once the animation ends. PaperCarousel.snapToPage calls slideTo before
 * startAnimation, and running tells PagerGestureListener that a slide is in progress.
 */
package com.obletec.bplusc.httpservice.block;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class SlideAnimation extends Animation 
{
    boolean running = false;

	public SlideAnimation(PaperCarousel carousel)
    {
        super();
        index = 0;
        startScroll = 0;
        endScroll = 0;
        delta = 0;
        this.carousel = carousel;
    }

	
	private int index;
    private int startScroll;
    private int endScroll;
    private int delta;
    final PaperCarousel carousel;

    
    /**
     * Starts a slide to slot target. If a slide is still running and the new direction matches
     * the sign of its delta, every slot first snaps to the old target.
     */
    public final void slideTo(int target)
    {
        if (this.index != target) 
        {
            if (this.running) 
            {
                int j;
                if (target == PaperCarousel.wrapPrev(this.index))
                    j = 1;
                else
                    j = -1;
                int k = -1;
                if (this.delta < 0)
                    k = 1;
                if (k == j) 
                {
                    this.carousel.pages[0].scrollToIndex(this.index);
                    this.carousel.pages[1].scrollToIndex(this.index);
                    this.carousel.pages[2].scrollToIndex(this.index);
                    
                }
            }
            this.index = target;
        }
        // index never equals wrapPrev(index) or wrapNext(index), so endScroll comes out 0 and the
        // slide brings the target slot to the centered position. Example: startScroll 300 gives
        // delta -300.
        this.startScroll = this.carousel.pages[this.index].getScrollX();
        int step = this.carousel.width + this.carousel.offset;
        int s;
        if (this.index == PaperCarousel.wrapPrev(this.index))
            s = step;
        else if (this.index == PaperCarousel.wrapNext(this.index))
            s = step * -1;
        else
            s = 0;
        this.endScroll = s;
        this.delta = (this.endScroll - this.startScroll);
        // Idle, touch-driven slides take slideDuration (500 ms); slides started while busy, as
        // auto-scroll steps are, take 800 ms, the extra time scheduleAutoScroll adds.
        if (this.carousel.scrollState == PaperCarousel.SCROLL_STATE_IDLE) 
        {
            setDuration(this.carousel.slideDuration);
        }
        else
        	setDuration(800L);
        this.setInterpolator(this.carousel.interpolator);
        this.running = true;
    }

    protected final void applyTransformation(float interpolatedTime,
            Transformation t)
    {
        // dx is the step still needed on the target slot, and applying the same step to the moving
        // slots keeps them one page apart. Example: start 300, delta -300, interpolated time 0.5
        // and the slot at 200 give a target of 150, so dx is -50.
        int dx = this.startScroll + (int) (this.delta * interpolatedTime) - this.carousel.pages[this.index].getScrollX();
        for (int j = 0; j < 3; ++j) 
        {
            // 向前滑动时跳过下一页，向后滑动时跳过上一页，不滑动时全部跳过
            boolean skip;
            if (this.delta > 0)
                skip = j == PaperCarousel.wrapNext(this.index);
            else if (this.delta < 0)
                skip = j == PaperCarousel.wrapPrev(this.index);
            else
                skip = true;
            if (skip)
                continue;

            this.carousel.pages[j].scrollBy(dx, 0);
        }
    }

    @Override
	public final boolean getTransformation(long currentTime,
            Transformation outTransformation)
    {
        boolean rc = false;
        
        // Once the animation has ended, every slot is set exactly with scrollToIndex, removing any
        // error left by the int steps.
        if (!super.getTransformation(currentTime, outTransformation)) 
        {
            this.carousel.pages[0].scrollToIndex(this.index);
            this.carousel.pages[1].scrollToIndex(this.index);
            this.carousel.pages[2].scrollToIndex(this.index);
            this.running = false;
        } 
        else if(!this.carousel.scrolling && !this.carousel.flinging) {
        	// Asks for more frames only while no drag is in progress; after onDown sets scrolling,
        	// this returns false.
        	rc = true;
        }
        
        return rc;
    }
}
