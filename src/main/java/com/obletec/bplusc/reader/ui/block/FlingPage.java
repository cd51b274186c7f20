/*
 * One of the three slots of a FlingGallery: a full-size LinearLayout, added to the gallery, that
 * holds at most one item view and is positioned by scrolling its content. showItem swaps the
 * content for an item or an empty frame, setScrollOffset places the slot relative to the front
 * page through gallery.getPageOffset, and getScrollPosition reads the scroll back for settling and
 * animation.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 滑动控件翻页
 */
final class FlingPage
{
	private LinearLayout scrollView;
	final FlingGallery gallery;
	private View currentView;
	private FrameLayout emptyView;
	private int pageIndex;
	private FrameLayout container;

	/**
	 * container receives this page's scroll view; FlingGallery passes itself.
	 */
	public FlingPage(FlingGallery galleryView, int index, FrameLayout container)
	{
		this.gallery = galleryView;
		this.emptyView = null;
		this.scrollView = null;
		this.currentView = null;

		this.pageIndex = index;
		this.container = container;

		LinearLayout.LayoutParams params;

		// 创建空的FrameLayout组件
		this.emptyView = new FrameLayout(this.gallery.context);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
		this.emptyView.setLayoutParams(params);

		// 创建空的LinearLayout组件
		this.scrollView = new LinearLayout(this.gallery.context);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
		this.scrollView.setLayoutParams(params);
		this.scrollView.setDescendantFocusability(393216);
		this.container.addView(this.scrollView);
	}

	public final int getScrollPosition()
	{
		return this.scrollView.getScrollX();
	}

	/**
	 * Removes the current view before adding the new one. An index from getFirstIndex to
	 * getLastIndex shows that item, anything else shows the empty frame, and a null item list
	 * re-adds the previous view.
	 */
	public final void showItem(final int index)
	{
		if (this.currentView != null)
		{
			this.scrollView.removeView(this.currentView);
		}

		if (this.gallery.items != null)
		{
			if (index >= this.gallery.getFirstIndex() && index <= this.gallery.getLastIndex())
			{
				this.currentView = (View) this.gallery.items.get(index);
			}
			else
			{
				this.currentView = this.emptyView;
			}
		}

		if (this.currentView != null)
		{
			this.scrollView.addView(this.currentView, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT));
		}
		return;
	}

	public final void setScrollOffset(int offset, int fromPage)
	{
		// Example: width 480, this page is the previous of fromPage and offset 0, so content
		// scrolls to 480 and sits one width to the left.
		this.scrollView.scrollTo(this.gallery.getPageOffset(this.pageIndex, fromPage) + offset, 0);
		return;
	}

	public final void focusPage()
	{
		this.scrollView.requestFocus();
	}
}
