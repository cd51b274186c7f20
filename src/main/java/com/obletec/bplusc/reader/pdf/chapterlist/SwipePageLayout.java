/*
 * Lays out two children as sliding pages. Child 0 sits at the left edge at firstPageWidth, and
 * child 1, at full width, is shifted right by currentScroll within 0 to firstPageWidth. When
 * intercepting is set, horizontal drags move child 1 with the finger, and a release animates it to
 * one end with a Scroller, whose steps computeScroll applies by re-laying child 1. Each animation
 * broadcasts which page it heads for. With intercepting off, touches go to the inherited handlers.
 */
package com.obletec.bplusc.reader.pdf.chapterlist;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Holds two pages: the first is laid out at the left edge, the second slides
 * horizontally over it.
 */
public final class SwipePageLayout extends ViewGroup {
	private VelocityTracker velocityTracker;
	private Context context;
	private Scroller scroller;
	private ViewConfiguration viewConfiguration;
	private final int LEFT_PAGE = 500;
	private int firstPageWidth;
	private int maxFlingVelocity;
	private int minFlingVelocity;
	private float downX;
	private int touchSlop;
	/**
	 * Gesture lock for onInterceptTouchEvent: DRAG claims the gesture, and FLING marks a mostly
	 * vertical one that is left to the children.
	 */
	private final int STATE_IDLE = 0;
	private final int STATE_DRAG = 1;
	private final int STATE_FLING = 2;
	private int interceptState;
	private float downY;
	private boolean scrolling = false;

	private float minScroll;
	private float maxScroll;
	private float currentScroll;

	public boolean intercepting = false;

	public SwipePageLayout(Context context, int leftPageWidth) {
		super(context);
		this.context = context;
		this.firstPageWidth = leftPageWidth;
		initScroller();
	}

	/**
	 * Starts from the rounded currentScroll and runs for LEFT_PAGE milliseconds. With a 600-wide
	 * first page and currentScroll 240.6, the animation runs from 241 with a delta of 359.
	 */
	private void animateToPage(int toPage) {
		int dX = Math.round(currentScroll);
		int dY = 0;
		int dXrange = toPage - dX;
		int dYrange = 0;

		int duration = LEFT_PAGE;
		scroller.startScroll(dX, dY, dXrange, dYrange, duration);
		// announce the destination page as soon as the animation starts
		String toSend = toPage <= minScroll ? "READER_PAGE"
				: "CHAPTER_LIST_PAGE";
		Intent it = new Intent(toSend);
		context.sendBroadcast(it);
		scrolling = false;
		postInvalidate();
	}

	private void initScroller() {
		scroller = new Scroller(context);
		viewConfiguration = ViewConfiguration.get(context);
		minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();

		// Paging touch slop is used from FROYO on, and older releases fall back to the general
		// touch slop.
		touchSlop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? viewConfiguration
				.getScaledPagingTouchSlop() : viewConfiguration
				.getScaledTouchSlop();
		minScroll = 0;
		maxScroll = firstPageWidth;
	}

	public final void scrollToStart() {
		animateToPage((int) minScroll);
	}

	/**
	 * A new Scroller replaces the old one, so a running animation is dropped and child 1 stays
	 * where it was. The range is recomputed from the new width, while currentScroll is kept.
	 */
	public final void reinitialize(Context context, int firstPageViewWidth) {
		this.context = context;
		this.firstPageWidth = firstPageViewWidth;
		initScroller();
	}

	public final void setIntercepting(boolean interceptLeftRightSeq) {
		intercepting = interceptLeftRightSeq;
	}

	public final void scrollToEnd() {
		animateToPage((int) maxScroll);
	}

	/**
	 * Returns true whenever child 1's left edge on screen is anywhere other than x 0, and that
	 * position includes the window's own offset.
	 */
	public final boolean isSecondPageOnScreen() {
		int[] leftNotRight = new int[2];
		getChildAt(1).getLocationOnScreen(leftNotRight);

		return leftNotRight[0] == 0 ? false : true;
	}

	@Override
	public final void computeScroll() {
		// Each frame moves child 1 directly by re-laying it, without scrolling this view, and then
		// asks for another frame until the Scroller is done.
		if (scroller.computeScrollOffset()) {
			currentScroll = (float) scroller.getCurrX();
			{
				final View v = getChildAt(1);
				int left = Math.round(currentScroll);
				int right = 0;
				// For a non-positive offset the right edge stays at the child's width. For offset
				// 150 and a 480-wide child it is 630.
				right = (Math.round(currentScroll) > 0) ? Math
						.round(currentScroll) + v.getMeasuredWidth() : v
						.getMeasuredWidth();

				v.layout(left, 0, right, v.getMeasuredHeight());
			}

			postInvalidate();
		} else {
			if (!scrolling) {
				scrolling = true;
			}
		}
	}

	/**
	 * Snaps the second page to 0 or to its full width when it rests in between.
	 */
	public final void snapToEdge() {
		// Get the second page's position on screen.
		int[] leftNotRight = new int[2];
		View v = getChildAt(1);
		v.getLocationOnScreen(leftNotRight);
		// Snaps to child 1's own measured width, which is this layout's full width and can be
		// larger than maxScroll. An edge already at 0 is left as it is.
		int scroll = v.getMeasuredWidth();

		if (leftNotRight[0] < 0) {
			// snap to start
			currentScroll = 0;
			v.layout(0, 0, scroll, v.getMeasuredHeight());
			postInvalidate();
		} else if (leftNotRight[0] > 0) {
			currentScroll = scroll;

			v.layout(scroll, 0, scroll * 2, v.getMeasuredHeight());
			postInvalidate();
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = true;
		if (!intercepting) {
			downX = ev.getX();
			intercepted = super.onInterceptTouchEvent(ev);
		} else {
			// Once a gesture is classified, later moves skip the slop test: a drag keeps being
			// claimed and a vertical gesture stays with the children until the next down or up.
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				// if currently drags, must continue having the same behavior no
				// matter what happened.
				if (interceptState == STATE_DRAG) {
					return intercepted;
				}
				// if currently flings, must continue having the same behavior
				// no matter what happened.
				else if (interceptState == STATE_FLING) {
					return false;
				}
			}

			float eventX = ev.getX();
			float eventY = ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				interceptState = STATE_IDLE;
				downX = eventX;
				downY = eventY;
				break;
			case MotionEvent.ACTION_MOVE:
				float dX = Math.abs(downX - eventX);
				float dY = Math.abs(downY - eventY);
				// Horizontal wins only past the slop and when it exceeds vertical movement. With
				// slop 16, dx 20 and dy 5 give DRAG, while dx 10 and dy 30 give FLING.
				if (dX > touchSlop && dX > dY) {
					interceptState = STATE_DRAG;
				} else if (dY > touchSlop) {
					interceptState = STATE_FLING;
				}
				break;
			case MotionEvent.ACTION_UP:
				interceptState = STATE_IDLE;
			default:
				break;
			}

			if (interceptState == STATE_DRAG) {
				intercepted = true;
			} else {
				intercepted = false;
			}
		}

		return intercepted;
	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r,
			int b) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View v = getChildAt(i);
			if (i == 0) {
				// Child 0 never moves; child 1 is drawn over it, covering it at currentScroll 0
				// and revealing it as currentScroll grows.
				v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			} else if (i == 1) {
				int left = Math.round(currentScroll);
				int right = 0;
				right = (Math.round(currentScroll) > 0) ? Math
						.round(currentScroll) + v.getMeasuredWidth() : v
						.getMeasuredWidth();

				v.layout(left, 0, right, v.getMeasuredHeight());
			}
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// widthMeasureSpec, heightMeasureSpec: (desired size in px) + (layout mode)

		// Simply occupy the entire space globally.
		int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension(desiredWidth, desiredHeight);

		// Measure child view; later children reuse the previous width spec.
		int measuredWidth = 0;
		int measuredHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
				MeasureSpec.EXACTLY);
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View v = getChildAt(i);
			switch (i) {
			case 0:
				measuredWidth = MeasureSpec.makeMeasureSpec(firstPageWidth,
						MeasureSpec.EXACTLY);
				break;
			case 1:
				measuredWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
						MeasureSpec.EXACTLY);
				break;
			}
			v.measure(measuredWidth, measuredHeight);
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		if (!intercepting) {
			return super.onTouchEvent(ev);
		}
		// The tracker is created on first use and recycled on release, so each gesture measures
		// its own velocity.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		final float eventX = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
				scrolling = true;
			}

			downX = eventX;
			break;
		case MotionEvent.ACTION_MOVE:
			// dX is relative to the previous event, so currentScroll accumulates the finger's
			// motion before it is clamped to the page range.
			float dX = eventX - downX;
			downX = eventX;
			float previousScroll = currentScroll;
			currentScroll += dX;
			boolean needToScroll = true;
			// Below the minimum the value is clamped without starting a scroll, while above the
			// maximum it is clamped and still animated to the limit.
			if (currentScroll < minScroll) {
				needToScroll = false;
				currentScroll = minScroll;
			} else if (currentScroll > maxScroll) {
				currentScroll = maxScroll;
			}
			if (needToScroll) {
				// Uses the Scroller's default duration, so child 1 eases toward the finger over a
				// few frames.
				scroller.startScroll(Math.round(previousScroll), 0,
						Math.round(currentScroll) - Math.round(previousScroll), 0);
				postInvalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			// Velocity is in pixels per second, capped at the system maximum, and a positive value
			// means the finger moved right.
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			int velocity = (int) velocityTracker.getXVelocity();
			// A fast enough release picks the end by direction; otherwise the midpoint decides.
			// With firstPageWidth 600, currentScroll 320 exceeds 300, so the page opens to 600.
			if (Math.abs(velocity) > minFlingVelocity) {
				if (velocity > 0) {
					// to right
					animateToPage((int) maxScroll);
				} else {
					// to left
					animateToPage((int) minScroll);
				}
			} else {
				// naturally come to end.
				if (currentScroll > (maxScroll - minScroll) / 2) {
					animateToPage((int) maxScroll);
				} else {
					animateToPage((int) minScroll);
				}
			}
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		default:
			break;
		}
		return true;
	}
}
