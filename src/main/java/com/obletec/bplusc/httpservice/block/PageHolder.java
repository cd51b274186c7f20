/*
 * Wraps one of the carousel's three slots: a LinearLayout added to the carousel at construction.
 * It shows either the item view for a data index or a blank placeholder. The carousel fills slots
 * with setPageIndex. It positions them with scrollToIndex, which scrolls each slot off one side or
 * the other relative to the centered slot. During drags and slides it moves them together with
 * scrollBy.
 */
package com.obletec.bplusc.httpservice.block;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

final class PageHolder
{
	
	final PaperCarousel carousel;
	private FrameLayout container;
	private FrameLayout placeholder;
	private LinearLayout pageLayout;
	private int pageIndex;
	private View currentView;

	
	/**
	 * pageIndex is this slot's fixed number, 0 to 2. The page layout is added to container
	 * immediately, so construction order sets child order.
	 */
	public PageHolder(PaperCarousel carousel, int pageIndex,
			FrameLayout container) {
		this.carousel = carousel;
		this.placeholder = null;
		this.pageLayout = null;
		this.currentView = null;

		this.pageIndex = pageIndex;

		this.container = container;
		this.placeholder = new FrameLayout(this.carousel.context);
		this.placeholder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		this.pageLayout = new LinearLayout(this.carousel.context);
		this.pageLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Keeps focus from reaching the item view; requestPageFocus focuses this layout itself.
		this.pageLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		//将页面布局添加到容器中
		this.container.addView(pageLayout);
	}

	public final int getScrollX() {
		return this.pageLayout.getScrollX();
	}

	public final void scrollBy(int x, int y) {
		this.pageLayout.scrollBy(x, y);
	}

	  
    /**
     * Removes the old view before adding the new one, since a view can have only one parent. An
     * index outside 0..getLastIndex() shows the placeholder. While carousel.items is null, the
     * previous view is simply re-added.
     */
    public final void setPageIndex(final int index) 
    {
    	//删除
        if (this.currentView != null)
            this.pageLayout.removeView(this.currentView);
        if(this.carousel.items != null) 
        {
            if (index >= PaperCarousel.getFirstIndex() && index <= this.carousel.getLastIndex()) 
                this.currentView = (View)this.carousel.items.get(index);
            //占位
            else 
                this.currentView = this.placeholder;
        }
        
        if(this.currentView != null) 
        {
        	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        	this.pageLayout.addView(this.currentView, layoutParams);
        }        
    }
    
    public final void requestPageFocus()
    {
        pageLayout.requestFocus();
    }
    
    /**
     * Given the centered slot index, the slot before it scrolls to +(width+offset), moving its
     * content one page left; the slot after it scrolls to the negative value, one page right.
     * Example: index 1, width 480, offset 0 puts slot 0 at 480, slot 2 at -480 and slot 1 at 0.
     */
    public final void scrollToIndex(final int index)
    {
    	int offset = carousel.width + carousel.offset;
    	int scrollX;
    	if(pageIndex == PaperCarousel.wrapPrev(index)) {
    		scrollX = offset;
    	} else if(pageIndex == PaperCarousel.wrapNext(index)) {
    		scrollX = offset *= -1;
    	} else {
    		scrollX = 0;
    	}
    	
    	pageLayout.scrollTo(scrollX, 0);
    }
    
}
