/*
 * Turns gestures on a FlingGallery into page moves by writing its shared fields scrolling,
 * dragging, direction, touchState and cycleState, which handleTouch and settlePage then read. Down
 * stops auto-cycling and records the start point; scroll drags all three pages together at a
 * capped speed; a fling past a tenth of the width faster than 400 px/s moves one item; long press
 * settles back to the current item. Down and fling also broadcast to the host to stop and restore
 * its own touch interception.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 滑动控件手势响应
 */
final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final FlingGallery gallery;

    FlingGestureListener(FlingGallery gallery)
    {
        this.gallery = gallery;
    }

    @Override
    public final boolean onDown(MotionEvent e)
    {
        // scrolling makes handleTouch settle at finger-up and makes FlingAnimation stop producing
        // frames.
        this.gallery.scrolling = true;
        this.gallery.direction = 0;
        // 触摸后停止自动滑动
        this.gallery.timerHandler.removeMessages(0);
        this.gallery.cycleState = 0;
        // If a swipe was still animating, cycleState 1 makes the scheduleCycle at finger-up scroll
        // at once; a drag resets it to 0 in onScroll.
        if (this.gallery.animation.running)
        {
            this.gallery.cycleState = 1;
        }
        // 触摸手指后，X轴位置
        this.gallery.downX = (int) e.getX();
        this.gallery.touchState = 1;
        // 选择当前状态的页
        this.gallery.pages[this.gallery.currentPage].focusPage();

        // 接触屏幕消息，用于屏蔽主Activity前端控制
        Intent intent = new Intent("MAIN_SCREEN_ABANDON_INTERCEPT_ACTION_com.melderio.client.dsxs");
        this.gallery.context.sendBroadcast(intent);

        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
    	this.gallery.touchState = 3;
        // 纵向偏移过大时不翻页
        if (Math.abs(e1.getY() - e2.getY()) <= this.gallery.maxDrift)
        {
        	// 向左滑动
            if ((e2.getX() - e1.getX()) > this.gallery.threshold && Math.abs(velocityX) > (400.0F))
            {
                // settlePage inside this clears scrolling and dragging, so handleTouch does not
                // settle a second time for the same finger-up.
                this.gallery.scrollToPrevious();
            }
            
            // 向右滑动
            if ((e1.getX() - e2.getX()) > this.gallery.threshold && Math.abs(velocityX) > (400.0F))
            {
                this.gallery.scrollToNext();
            }
        }
        
        // 手指离开屏幕，发消息重启主Activity前端控制
        Intent intent = new Intent("MAIN_SCREEN_RECOVER_INTERCEPT_ACTION_com.melderio.client.dsxs");
        this.gallery.context.sendBroadcast(intent);
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e)
    {
        // Direction 0 makes settlePage animate the current item back to rest.
        int p = 0;
        this.gallery.direction = p;
        this.gallery.settlePage();
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY)
    {
        this.gallery.cycleState = 0;
        this.gallery.touchState = 2;
        // Stops ancestors of the container from taking over the touch stream during the drag.
        this.gallery.container.requestDisallowInterceptTouchEvent(true);

        // 判断是否拖拽
        if (e2.getAction() == MotionEvent.ACTION_MOVE)
        {
            // 开始拖拽，从X轴位置开始
            if (!(this.gallery.dragging))
            {
                this.gallery.scrolling = true;
                this.gallery.dragging = true;
                this.gallery.direction = 0;
                this.gallery.startTime = (System.currentTimeMillis());
                this.gallery.startOffset = this.gallery.pages[this.gallery.currentPage]
                        .getScrollPosition();
            }

            // Caps drag speed at one width per duration: width 480 and duration 500 give 960 px/s,
            // so after 250 ms the drag may move at most 240 px.
            float maxSpeed = (float) this.gallery.width / (this.gallery.duration / 1000.0F);
            float maxDelta = maxSpeed
                    * ((System.currentTimeMillis() - this.gallery.startTime) / (1000.0F));
            // Positive when the finger moves left, which raises the scroll position toward the
            // next item.
            float delta = e1.getX() - e2.getX();
            if (delta < maxDelta * -1.0F)
            {
                delta = maxDelta * -1.0F;
            }
            if (delta > maxDelta)
            {
                delta = maxDelta;
            }
            int offSet = Math.round(this.gallery.startOffset + delta);
            // The offset is kept within one page width either way.
            if (offSet >= this.gallery.width)
            {
                offSet = this.gallery.width;
            }
            if (offSet <= this.gallery.width * -1)
            {
                offSet = this.gallery.width * -1;
            }

            // offset计算滑动到目标页
            this.gallery.pages[0].setScrollOffset(offSet, this.gallery.currentPage);
            this.gallery.pages[1].setScrollOffset(offSet, this.gallery.currentPage);
            this.gallery.pages[2].setScrollOffset(offSet, this.gallery.currentPage);
        }

        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e)
    {
        return;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e)
    {
        // A tap leaves the current item in place.
        this.gallery.direction = 0;
        return false;
    }
}
