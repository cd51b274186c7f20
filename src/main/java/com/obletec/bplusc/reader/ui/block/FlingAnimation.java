/*
 * Animates the three FlingPage scroll views of a FlingGallery from the front page's current scroll
 * position back to its rest position. FlingGallery.settlePage calls animateToPage and then
 * startAnimation; the framework then calls getTransformation each frame, which calls
 * applyTransformation to move the pages. When the animation ends all three pages are snapped to
 * the end position and running is cleared. FlingGestureListener.onDown reads running to tell
 * whether a swipe was still moving when the finger touched down.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 滑动控件动画
 */
final class FlingAnimation extends Animation
{
	final FlingGallery gallery;
	boolean running = false;
	private int page = 0;
	private int startX = 0;
	private int endX = 0;
	private int distance = 0;

	public FlingAnimation(FlingGallery gallery)
	{
		this.gallery = gallery;
	}

	public final void animateToPage(int targetPage)
	{
		// Switching target while an earlier animation is still running may first snap the pages to
		// that animation's end.
		if (this.page != targetPage)
		{
			if (this.running)
			{

				// lastDirection is 1 when the new target is the page before the old one, else -1;
				// n is 1 when the old distance was negative. When they match, all pages jump to
				// the old endX relative to the old page.
				int n = -1;
				if (targetPage == this.gallery.previousPage(this.page))
					n = 1;
				final int lastDirection = n;

				n = -1;
				if (this.distance < 0)
					n = 1;
				if (lastDirection == n) // 目标一页与最后一页同向
				{
					// 直接跳到上一次动画的终点
					this.gallery.pages[0].setScrollOffset(this.endX, this.page);
					this.gallery.pages[1].setScrollOffset(this.endX, this.page);
					this.gallery.pages[2].setScrollOffset(this.endX, this.page);
				}
			}
			this.page = targetPage;
		}
		// 计算动画偏移量，用于动画
		this.startX = this.gallery.pages[this.page].getScrollPosition();
		this.endX = this.gallery.getPageOffset(this.page, this.page);
		this.distance = this.endX - this.startX;
		// cycleState 0 means a user-driven settle and uses gallery.duration (500 ms by default);
		// otherwise auto-cycling uses 800 ms, matching the extra 800 ms that scheduleCycle adds to
		// its delay.
		if (this.gallery.cycleState == 0)
		{
			this.setDuration(this.gallery.duration);    // 切换设置动画
		}
		else
		{
			this.setDuration(800L);     // 自动滑动动画
		}
		this.setInterpolator(this.gallery.interpolator);
		this.running = true;
	}

	@Override
	protected final void applyTransformation(float interal, Transformation transformation)
	{
		// Clamps the fraction so the offset never passes endX.
		if (interal > 1.0F)
			interal = 1.0F;

		// Example: startX 300 and distance -300 at fraction 0.5 give an offset of 300 - 150 = 150.
		int offSet = this.startX + (int) (this.distance * interal);
		for (int i = 0; i < 3; i++)
		{
			// 移动除即将绕回的一页以外的页面
			if (this.distance > 0 && i != this.gallery.nextPage(this.page))
			{
				this.gallery.pages[i].setScrollOffset(offSet, this.page);    // 向右
			}
			else if (this.distance < 0 && i != this.gallery.previousPage(this.page))
			{
				this.gallery.pages[i].setScrollOffset(offSet, this.page);     // 向左
			}
		}
	}

	@Override
	public final boolean getTransformation(long currentTime, Transformation transformation)
	{
		boolean result = false;
		// super.getTransformation returns false once the animation has finished, which is when the
		// final snap happens.
		if (!(super.getTransformation(currentTime, transformation)))
		{
			this.gallery.pages[0].setScrollOffset(this.endX, this.page);
			this.gallery.pages[1].setScrollOffset(this.endX, this.page);
			this.gallery.pages[2].setScrollOffset(this.endX, this.page);
			this.running = false;
		}
		else if (!this.gallery.scrolling && !this.gallery.dragging)
		{
			result = true;
		}
		return result;
	}

}
