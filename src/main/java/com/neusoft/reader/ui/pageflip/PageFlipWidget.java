package com.neusoft.reader.ui.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * Shows a page flip as a slide: the pages set by the controller lie side by side (left group at
 * the scroll offset, right group one width further) and slide by one width. A forward flip slides
 * from 0 to -width, a backward flip from -width to 0. The pages come from the PageProvider; when
 * the slide ends the provider is released (or reset first for a drag that was given up), the
 * controller is made idle again and the widget hides itself.
 */
public final class PageFlipWidget extends View {
	/** Base duration of a slide over the whole width, in ms. */
	private static final int SCROLL_SPEED = 400;
	/** Part of the width a drag must pass to complete the flip. */
	private static final int COMPLETE_DIVISOR = 5;

	/**
	 * true after prepareSplit: the pages are half-page bitmaps of a two-page spread. false after
	 * prepareLoad: they are whole pages.
	 */
	private static boolean spread = false;

	final Scroller scroller;
	/** True from the start of a slide until it ends or is stopped. */
	boolean animating = false;
	/** X of the touch that started the current drag. */
	int touchStartX;

	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect destRect = new Rect();
	private final Rect pageBounds = new Rect();
	private PageProvider provider;
	/** 0: no animation, the provider turns the page; 2: slide. */
	private int flipMode = 2;
	private boolean flipEnabled = false;
	private boolean forward = true;
	/** Whether the running slide ends on the new page; false for a drag that was given up. */
	private boolean completing = true;
	private int offset = 0;

	private Bitmap leftHalf;
	private Bitmap rightHalf;
	private Bitmap nextLeftHalf;
	private Bitmap nextRightHalf;

	public PageFlipWidget(Context context) {
		this(context, null);
	}

	public PageFlipWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	/** The next pages are whole pages. */
	static void prepareLoad() {
		spread = false;
	}

	/** The next pages are the halves of two-page spreads. */
	static void prepareSplit() {
		spread = true;
	}

	final void setPageBounds(Rect bounds) {
		pageBounds.set(bounds);
	}

	final void setProvider(PageProvider provider) {
		this.provider = provider;
	}

	final int getFlipMode() {
		return flipMode;
	}

	final boolean isAnimating() {
		return animating;
	}

	/** While false, forwarded moves do not drag the pages. */
	final void setFlipEnabled(boolean enabled) {
		flipEnabled = enabled;
	}

	/**
	 * Two whole pages, left to right.
	 */
	final void setPages(Bitmap left, Bitmap right) {
		leftHalf = left;
		rightHalf = right;
		nextLeftHalf = null;
		nextRightHalf = null;
		forward = PageFlipController.leftFlag;
		offset = forward ? 0 : -getWidth();
		postInvalidate();
	}

	/**
	 * The current spread and the next one (for a forward flip the next spread's halves come
	 * swapped).
	 */
	final void setPages(Bitmap left, Bitmap right, Bitmap nextLeft, Bitmap nextRight) {
		leftHalf = left;
		rightHalf = right;
		nextLeftHalf = nextLeft;
		nextRightHalf = nextRight;
		forward = PageFlipController.leftFlag;
		offset = forward ? 0 : -getWidth();
		postInvalidate();
	}

	/** Slides the whole way forward. */
	final void finishForward() {
		forward = true;
		completing = true;
		slideTo(-getWidth());
	}

	/** Slides the whole way backward. */
	final void finishBackward() {
		forward = false;
		completing = true;
		slideTo(0);
	}

	final void stopAnimation() {
		animating = false;
		scroller.forceFinished(true);
	}

	/** Drops the pages and hides the widget. */
	final void resetPages() {
		leftHalf = null;
		rightHalf = null;
		nextLeftHalf = null;
		nextRightHalf = null;
		offset = 0;
		setVisibility(View.GONE);
	}

	/**
	 * A touch from the controller. region 1 or 3 starts a drag (a copied down event), -1 carries
	 * the following moves and the final up.
	 */
	final void dispatchTouch(MotionEvent event, int region) {
		int x = (int) event.getX();
		if (region != -1) {
			touchStartX = x;
			forward = PageFlipController.leftFlag;
			return;
		}
		if (!flipEnabled || animating) {
			return;
		}
		int width = getWidth();
		int delta = x - touchStartX;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			offset = forward ? Math.max(-width, Math.min(0, delta)) : Math.max(-width, Math.min(0, delta - width));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			completing = forward ? (-delta > width / COMPLETE_DIVISOR) : (delta > width / COMPLETE_DIVISOR);
			slideTo((forward == completing) ? -width : 0);
			break;
		default:
			break;
		}
	}

	private void slideTo(int target) {
		if (getWidth() == 0) {
			endFlip();
			return;
		}
		post(new ScrollRunnable(this, target - offset, SCROLL_SPEED, offset, 0, 0));
	}

	@Override
	public void computeScroll() {
		if (!animating) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			offset = scroller.getCurrX();
			postInvalidate();
		} else {
			animating = false;
			endFlip();
		}
	}

	/**
	 * Ends a slide: the provider keeps the new page, or goes back for a drag that was given up.
	 */
	private void endFlip() {
		PageFlipController.moveSteps = 0;
		PageFlipController.idle = true;
		flipEnabled = false;
		if (provider != null) {
			if (!completing) {
				provider.reset();
			}
			provider.release();
		}
		completing = true;
		resetPages();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (spread) {
			// Left group at offset, right group one width further.
			if (forward) {
				drawSpread(canvas, leftHalf, rightHalf, offset, height);
				drawSpread(canvas, nextRightHalf, nextLeftHalf, offset + width, height);
			} else {
				drawSpread(canvas, nextLeftHalf, nextRightHalf, offset, height);
				drawSpread(canvas, leftHalf, rightHalf, offset + width, height);
			}
		} else {
			drawPage(canvas, leftHalf, offset, width, height);
			drawPage(canvas, rightHalf, offset + width, width, height);
		}
	}

	private void drawSpread(Canvas canvas, Bitmap left, Bitmap right, int x, int height) {
		int half = getWidth() / 2;
		drawPage(canvas, left, x, half, height);
		drawPage(canvas, right, x + half, half, height);
	}

	private void drawPage(Canvas canvas, Bitmap bitmap, int x, int width, int height) {
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		destRect.set(x, 0, x + width, height);
		canvas.drawBitmap(bitmap, null, destRect, paint);
	}
}
