/*
 * Two-page horizontal sliding container. The first child is laid out at a fixed page width, and
 * the full-width second child slides over it by a horizontal offset between zero and that page
 * width. With custom touch on, the intercept logic decides per gesture whether a drag is
 * horizontal; the touch handler then moves the offset and snaps it to either end on release. A
 * Scroller animates the second child in computeScroll, and each scrollToPage call broadcasts which
 * page is shown. A registered listener hears touch mode changes, and while the comic reader is
 * zooming, events go to the default handling.
 */
package com.obletec.bplusc.reader;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.obletec.bplusc.reader.comic.ComicReader;
import com.obletec.bplusc.util.Logger;

/**
 * 滑动布局
 */
public final class PageScrollLayout extends ViewGroup {
	/**
	 * Length in milliseconds of the snap animation started by scrollToPage.
	 */
	public final int scrollDuration = 500;
	private int pageWidth;
	private Context context;
	/**
	 * Current left edge of the second child in pixels. The touch handler keeps it between 0 and
	 * maxOffset, and onLayout and computeScroll read it.
	 */
	private float offset;
	/**
	 * At 0 the second child covers the layout; at maxOffset (pageWidth) it is pushed right to
	 * reveal the first child.
	 */
	private float minOffset;
	private float maxOffset;
	private float lastTouchX, lastTouchY;
	/**
	 * Gesture classification set in onInterceptTouchEvent: 0 is undecided, 1 is a horizontal drag
	 * owned by this layout, 2 is a vertical scroll left to the children.
	 */
	private int touchMode = 0;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private ViewConfiguration viewConfig;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	private int touchSlop;
	/**
	 * scrollFinished is set when an animation ends or is aborted, and cleared when a new page
	 * broadcast goes out. customTouch switches on the layout's own drag handling.
	 */
	private boolean scrollFinished = false, customTouch = false;


	private ScrollStateListener scrollListener;

	/**
	 * Action of the last page broadcast sent, so snapping to the same page twice sends it once;
	 * resetPosition clears it.
	 */
	private String lastBroadcast;

	public final void setCustomTouch(boolean customTouch) {
		this.customTouch = customTouch;
	}

	public final void setScrollListener(ScrollStateListener l) {
		scrollListener = l;
	}

	private final String tag = "SrollLayout";

	public PageScrollLayout(Context context, int pageWidth) {
		super(context);
		this.context = context;
		this.pageWidth = pageWidth;
		
		scroller = new Scroller(this.context);
		
		viewConfig = ViewConfiguration.get(this.context);
		minFlingVelocity = viewConfig.getScaledMinimumFlingVelocity();
		maxFlingVelocity = viewConfig.getScaledMaximumFlingVelocity();
		// Paging touch slop exists from API 8 on; older releases fall back to the plain touch
		// slop.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			touchSlop = viewConfig.getScaledPagingTouchSlop();
		} else {
			touchSlop = viewConfig.getScaledTouchSlop();
		}
		minOffset = 0;
		maxOffset = pageWidth;
	}
	
	/**
	 * True when the second child's on-screen left edge is anywhere but x = 0, meaning it has been
	 * slid aside. Requires at least two children, since child 1 is read unchecked.
	 */
	public final boolean isSecondPageShown() {
		int[] position = new int[2];
		View secondView = getChildAt(1);
		secondView.getLocationOnScreen(position);
		return position[0] != 0;
	}

	/**
	 * Takes the parent's sizes as given. Child 0 is made exactly pageWidth wide and child 1
	 * exactly the layout width, both at full height; any later child reuses child 1's spec.
	 */
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		int childWidthSpec = 0;
		int count = this.getChildCount();
		for (int index = 0; index < count; index++) {
			View child = getChildAt(index);
			if (index == 0) {
				childWidthSpec = MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY);
			} else if (index == 1) {
				childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
			}
			child.measure(childWidthSpec, childHeightSpec);
		}
	}
	
	/**
	 * Child 0 sits at the left edge and child 1 starts at the rounded offset with its measured
	 * width kept. Children past index 1 are not laid out.
	 */
	@Override
	protected final void onLayout(boolean changed, int l, int t, int r,	int b) {
		int count = 0;
		count = this.getChildCount();
		for (int index = 0; index < count; index++) {
			View child = getChildAt(index);
			if (index == 0) {
				child.layout(0,
						0,
						child.getMeasuredWidth(), child.getMeasuredHeight());
			} else if (index == 1) {
				int right;
				if (Math.round(offset) > 0) {
					right = Math.round(offset) + child.getMeasuredWidth();
				} else {
					right = child.getMeasuredWidth();
				}
				child.layout(Math.round(offset),
						0,
						right, child.getMeasuredHeight());
			}
		}
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		boolean needMove = true;
        if (!customTouch) {
            needMove = super.onTouchEvent(ev);
        } else {
            // While the comic reader is zooming, dragging is left to the default handling so a
            // pinch does not slide the page.
            if (ComicReader.getInstance() != null && ComicReader.getInstance().zoomHandler.isZooming()) {
                needMove = super.onTouchEvent(ev);
            } else {
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(ev);
                final float x = ev.getX();

                switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A touch during a snap stops the animation where it is, so the finger picks
                    // up from the current position.
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                        scrollFinished = true;
                    }
                    lastTouchX = x;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The offset moves by the finger's horizontal delta: offset 100 and a move
                    // from x 300 to 280 gives 80.
                    float deltaX = x - lastTouchX;
                    lastTouchX = x;
                    offset += deltaX;
                    boolean scroll;
                    // Negative values clamp to 0, values above maxOffset clamp to maxOffset, and
                    // the minOffset branch matters only if minOffset is above 0.
                    if (offset < 0.0F) {
                        offset = 0.0F;
                        scroll = true;
                    } else if (offset < minOffset && offset >= 0.0F) {
                        offset = minOffset;
                        scroll = false;
                    } else {
                        if (offset > maxOffset) {
                            offset = maxOffset;
                        }
                        scroll = true;
                    }

                    if (scroll) {
                        // A zero-distance startScroll sets the Scroller's current x to offset, so
                        // computeScroll lays out the second child at the finger position.
                        scroller.startScroll(Math.round(offset), 0, 0, 0);
                        postInvalidate();
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    // Velocity is in pixels per second, capped at the maximum fling speed. A fast
                    // fling goes its way, with rightward opening the first page; otherwise the
                    // halfway point decides. With pageWidth 600, offset 301 snaps to 600 and 300
                    // snaps to 0.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    final int initialVelocity = (int) velocityTracker.getXVelocity();
                    boolean directon = Math.abs(initialVelocity) > minFlingVelocity;
                    if (directon) {
                        if (initialVelocity > 0) {
                            scrollToPage((int) maxOffset);
                        } else {
                            scrollToPage((int) minOffset);
                        }
                    } else {
                        if (offset > (maxOffset - minOffset) / 2) {
                            scrollToPage((int) maxOffset);
                        } else {
                            scrollToPage((int) minOffset);
                        }
                    }

                    // The tracker is recycled after each gesture and obtained again on the next
                    // custom touch event.
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                default:
                    break;
                }
            }
        }
		
		return needMove;
	}

	/**
	 * Claims a gesture once a move passes touch slop and is more horizontal than vertical; a
	 * vertical move past slop is left to the children. After a decision, later moves return at
	 * once until down or up resets the mode to 0.
	 */
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean interceptEvent = false;
		if (!customTouch) {
			lastTouchX = ev.getX();
			interceptEvent = super.onInterceptTouchEvent(ev);
		} else {
			if (ComicReader.getInstance() != null && ComicReader.getInstance().zoomHandler.isZooming()) {
				interceptEvent = super.onTouchEvent(ev);
				return interceptEvent;
			}
			final int action = ev.getAction();
			if (action == MotionEvent.ACTION_MOVE && touchMode == 1) {
				return true;
			} else if (action == MotionEvent.ACTION_MOVE && touchMode == 2) {
				return false;
			}

			final float x = ev.getX();
			final float y = ev.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				touchMode = 0;
				lastTouchX = x;
				lastTouchY = y;
				break;
			case MotionEvent.ACTION_UP:
				touchMode = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				final float xDiff = Math.abs(lastTouchX - x);
				final float yDiff = Math.abs(lastTouchY - y);

				// With slop 16, moving 20 right and 5 down claims the drag, and moving 5 right and
				// 20 down marks it vertical. Smaller moves stay undecided.
				if (xDiff > touchSlop && xDiff > yDiff) {
					touchMode = 1;
				} else if (yDiff > touchSlop) {
					touchMode = 2; // 上下滑动
				}
				// Reached only by moves made while the mode was still 0, so the listener gets the
				// new mode, which may still be 0.
				if (scrollListener != null) {
					scrollListener.onTouchModeChanged(touchMode);
				}
			}
			if (touchMode == 1) {
				interceptEvent = true;
			}
		}
		
		return interceptEvent;
	}

	/**
	 * Animates from the rounded offset to newOffset over scrollDuration, e.g. offset 120.4 to 600
	 * moves 480 px; computeScroll applies each frame.
	 */
	private void scrollToPage(int newOffset) {
		int source = Math.round(offset);
		int des = newOffset;
		scroller.startScroll(source, 0, des - source, 0, scrollDuration);
		
		// 滚动到哪一页就发送对应的广播，与上次相同时不重复发送
		String action = "";
		if (newOffset <= minOffset) {
			action = "READER_PAGE_com.melderio.client.dsxs";
		} else {
			action = "CHAPTER_LIST_PAGE_com.melderio.client.dsxs";
		}
		// When the target repeats, only the broadcast is skipped.
		if (lastBroadcast != null && action.equalsIgnoreCase(lastBroadcast)) {
			Logger.debug(tag, "no need to send broadcast");
			postInvalidate();
		} else {
			lastBroadcast = action;
			context.sendBroadcast(new Intent(action));
			// Marks a new animation as running; computeScroll sets the flag again once the
			// Scroller finishes.
			scrollFinished = false;
			postInvalidate();
		}
	}
	
	public final void scrollToStart() {
		scrollToPage((int) minOffset);
	}
	
	public final void scrollToEnd() {
		scrollToPage((int) maxOffset);
	}
	
	/**
	 * Puts the second child back at x 0 without animation, but only when no snap is running. The
	 * broadcast memory is cleared either way, so the next snap broadcasts.
	 */
	public final void resetPosition() {
		View secondView = getChildAt(1);
		if (secondView != null) {
			if (scroller == null || scroller.isFinished()) {
				int[] position = new int[2];
				secondView.getLocationOnScreen(position);
				int width = secondView.getMeasuredWidth();
				offset = 0f;
				secondView.layout(0, 0, width, secondView.getMeasuredHeight());
				postInvalidate();
			}
		}
		lastBroadcast = null;
	}
	
	/**
	 * Jumps the second child without animation to the edge its screen position leans toward. Left
	 * of 0 goes to 0 and right of 0 goes to its own width; exactly 0 changes nothing, and no
	 * broadcast is sent.
	 */
	public final void snapToEdge() {
		int[] position = new int[2];
		View v = getChildAt(1);
		v.getLocationOnScreen(position);
		int width = v.getMeasuredWidth();
		if (position[0] < 0) {
			offset = 0;
			v.layout(0, 0, width, v.getMeasuredHeight());
			postInvalidate();
		} else if (position[0] > 0) {
			offset = width;
			v.layout(width, 0, width * 2, v.getMeasuredHeight());
			postInvalidate();
		}
	}

	/**
	 * Runs during drawing. While the Scroller is active, each frame copies its x into offset, lays
	 * out the second child there and requests another frame, which keeps the animation going until
	 * it ends.
	 */
	@Override
	public final void computeScroll() {
		if (scroller.computeScrollOffset()) {
			offset = scroller.getCurrX();
			View v = getChildAt(1);
			int left = Math.round(offset);
			int right = 0;
			if (left > 0) {
				right = left + v.getMeasuredWidth();
			} else {
				right = v.getMeasuredWidth();
			}
			v.layout(Math.round(offset), 0, right, v.getMeasuredHeight());
			postInvalidate();
		} else {
			if (!scrollFinished) {
				scrollFinished = true;
			}
		}
	}
}
