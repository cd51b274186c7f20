/*
 * Drives page flipping for a reader view. In widget flip mode 0, touches become page requests to a
 * PageProvider; in other modes they become flip animations on a PageFlipWidget. A tap outside the
 * centre area flips forward or backward. A horizontal drag of more than 5% of the down x starts a
 * flip that follows the finger. Starting a flip loads the current page (position 0) and the target
 * page (1 or 2) from the provider, whole or cut into halves, and passes them to the widget.
 * Several flags are static and so are shared by all controllers and by ScrollRunnable. setWidget
 * must come before setProvider, setPageSize and any touch handling.
 */
package com.neusoft.reader.ui.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class PageFlipController {
    /**
     * Counts the moves forwarded to the widget in the current drag-driven flip. At 0 no moves or
     * up events are forwarded.
     */
    public static int moveSteps = 0;
    /**
     * Goes false once a flip starts loading pages or ScrollRunnable starts a scroll, and returns
     * to true only in resetFlip. A new ACTION_DOWN is refused while it is false.
     */
    public static boolean idle = true;
    /**
     * Starts at 10 and is replaced with the system's scaled slop in every constructor. Because it
     * is static, the last constructed controller's value applies to all.
     */
    public static int  touchSlop = 10;
    /**
     * True for a forward flip or a leftward drag. In widget mode 3, a reversal of the drag toggles
     * it together with rightFlag and sets changedFlag.
     */
    public static boolean leftFlag = false;
	public static boolean rightFlag = false;
	public static boolean pendingFlag = false;
	public static boolean changedFlag = false;
	/**还没使用部分的标志*/
	private boolean  unusedFlag= false;
	/**
	 * Set only by tap and flipTo flips, so that applyFlipState tells the widget to finish the flip
	 * by itself. Drag flips leave it false, and the finger drives the widget.
	 */
	private boolean  pendingUpdate= false;
	/**
	 * While true, flips always use whole bitmaps, whatever the orientation.
	 */
	private boolean  atFirstPage= true;
	/**
	 * True when the last page size was wider than tall. Away from the first page, it makes flips
	 * cut pages into halves.
	 */
	private boolean  forward= false;
	PageProvider provider= null;
	PageFlipWidget widget= null;
	private Rect pageBounds= new Rect(0, 0, 0, 0);
	private Rect topLeftRect= new Rect(0, 0, 0, 0);
	private Rect topRightRect= new Rect(0, 0, 0, 0);
	private Rect bottomLeftRect= new Rect(0, 0, 0, 0);
	private Rect bottomRightRect= new Rect(0, 0, 0, 0);
	/**
	 * leftHalf and rightHalf hold the current page, and the next fields hold the target page.
	 * loadBitmap fills only a right-hand field with a whole bitmap; splitBitmap fills a pair with
	 * halves.
	 */
	private Bitmap leftHalf= null;
	private Bitmap rightHalf= null;
	private Bitmap nextLeftHalf= null;
	private Bitmap nextRightHalf= null;
	boolean dragging;
	private Rect centerRect;
	/**
	 * Set by backward taps, flipTo(1) and rightward drags. State 4 uses it once to pass the pages
	 * to the widget in reverse order.
	 */
	private boolean reverseDraw;
	private int flipMode= 0;
	private Point downPoint = new Point();
	private Rect topLeftHotspot= new Rect(0, 0, 0, 0);
	private Rect topRightHotspot= new Rect(0, 0, 0, 0);
	private Rect topFullRect= new Rect(0, 0, 0, 0);
	private Rect bottomFullRect= new Rect(0, 0, 0, 0);
	private Rect bottomRect= new Rect(0, 0, 0, 0);
	private Rect leftSideRect= new Rect(0, 0, 0, 0);
	private Rect rightSideRect= new Rect(0, 0, 0, 0);
	boolean enabled= true;
	private boolean touchActive= false;
	private boolean recycleOnRelease= true;
	/**
	 * Cleared by resetFlip so that the ACTION_UP of an interrupted gesture is not taken as a tap.
	 */
	private boolean touchValid= true;
	private int downX;
	private boolean draggedLeft;
	/**
	 * Set by the gesture listener when it handles a tap, and cleared by the next handleTouch call.
	 */
	boolean swallowNext;
	private GestureDetector gestureDetector= new GestureDetector(new FlipGestureListener(this));

	public PageFlipController(Context context) {
		idle= true;
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
	}

	/**
	 * Stores the provider's bitmap exactly as returned. idle goes false even when the bitmap is
	 * null, which lets the resetFlip that follows a failure do its cleanup.
	 */
	private boolean loadBitmap(int position) {
		idle= false;
		if (position == 0) {
			Bitmap currentBitmap = provider.getPageBitmap(0);
			if (currentBitmap != null) {
				rightHalf = currentBitmap;
				return true;
			}
		}else if(position == 1 || position == 2){
			Bitmap bitmap = provider.getPageBitmap(position);
			if(bitmap!=null){
				nextRightHalf = bitmap;
				return true;
			}
		}
		return false;
	}

	/**
	 * Does nothing while idle. rightHalf and nextRightHalf can hold the provider's own bitmaps, so
	 * recycling them and nextLeftHalf depends on recycleOnRelease. leftHalf is always recycled.
	 */
	private void resetFlip() {
		if (!idle) {
			widget.stopAnimation();
			moveSteps = 0;
			idle = true;
			widget.animating = false;
			widget.resetPages();
			flipMode = 0;
			pendingUpdate = false;
			widget.setFlipEnabled(false);
			touchValid = false;
			if (leftHalf != null && !leftHalf.isRecycled()) {
				leftHalf.recycle();
				leftHalf = null;
			}
			if (rightHalf != null && !rightHalf.isRecycled()) {
				if (recycleOnRelease) {
					rightHalf.recycle();
				}
				rightHalf = null;
			}
			if (nextLeftHalf != null && !nextLeftHalf.isRecycled()) {
				if (recycleOnRelease) {
					nextLeftHalf.recycle();
				}
				nextLeftHalf = null;
			}
			if (nextRightHalf != null && !nextRightHalf.isRecycled()) {
				if (recycleOnRelease) {
					nextRightHalf.recycle();
				}
				nextRightHalf = null;
			}
		}
	}

	/**
	 * Needs setPageRects first, because centerRect starts out null. Regions are the same as in
	 * getTapRegion: 2 flips forward, 1 flips backward, centre and unmatched points do nothing.
	 */
	void handleTap(MotionEvent e) {
        moveSteps= 0;
        final int x = (int) e.getX();
        final int y = (int) e.getY();
        if (centerRect.contains(x, y)) {
            return;
        }
        if (topRightHotspot.contains(x, y) || rightSideRect.contains(x, y)) {
            flipForward();
        } else if (topLeftHotspot.contains(x, y) || leftSideRect.contains(x, y)) {
        	reverseDraw = true;
            flipBackward();
        }
	}
	
	/**
	 * Cuts a page bitmap into halves. Position 2 swaps them, so nextRightHalf comes from the left
	 * portion. Width 1001 gives two 500 px halves at x 0 and 500, and the last column is dropped.
	 * Positions outside 0 to 2 or a null bitmap return false.
	 */
	private boolean splitBitmap(int position) {
		idle= false;
		if (position == 1 || position == 2) {
			Bitmap bitmap = provider.getPageBitmap(position);
			if (bitmap != null) {
				if (bitmap.getWidth() > bitmap.getHeight()) {
					if (bitmap.getWidth() == pageBounds.width()) {
						bitmap.getHeight();pageBounds.height();
					}
				}
			}			
			if (bitmap == null) {
				return false;
			}
			if (position == 1) {
				nextLeftHalf = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth()/2,bitmap.getHeight());
				nextRightHalf = Bitmap.createBitmap(bitmap,bitmap.getWidth()/2,0,bitmap.getWidth()/2, bitmap.getHeight());
			} else {
				nextRightHalf= Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() / 2, bitmap.getHeight());
				nextLeftHalf= Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2, 0, bitmap.getWidth() / 2, bitmap.getHeight());
			}
			return true;
		}else if(position == 0){
			Bitmap bitmap = provider.getPageBitmap(0);
			if (bitmap != null) {
				if (bitmap.getWidth() > bitmap.getHeight()) {
					if (bitmap.getWidth() == pageBounds.width()) {
						bitmap.getHeight();pageBounds.height();
					}
				}
			}
			if (bitmap == null) {
				return false;
			}
			leftHalf= Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() / 2, bitmap.getHeight());
			rightHalf= Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2, 0, bitmap.getWidth() / 2, bitmap.getHeight());
			return true;
		}
		
		return false;
	}

	/**
	 * States 1 and 3 show four halves, with the target page split from positions 2 and 1. States 2
	 * and 4 show two whole bitmaps from positions 2 and 1. State -1 resets. A failed load resets
	 * and skips the finish call. With pendingUpdate set, the widget finishes forward for states 1
	 * and 2 and backward for states 3 and 4.
	 */
	private void applyFlipState(int state) {
		switch (state) {
		case -1:
			resetFlip();
			return;
		case 1:
			if (splitBitmap(2)) {
				widget.setPages(leftHalf, rightHalf, nextLeftHalf, nextRightHalf);
				widget.bringToFront();
				widget.setVisibility(View.VISIBLE);
			} else {
				resetFlip();
				return;
			}
			if (pendingUpdate) {
				widget.finishForward();
				pendingUpdate = false;
				return;
			}
			return;
		case 2:
			if (loadBitmap(2)) {
				widget.setPages(rightHalf, nextRightHalf);
				widget.bringToFront();
				widget.setVisibility(View.VISIBLE);
			} else {
				resetFlip();
				return;
			}
			if (pendingUpdate) {
				widget.finishForward();
				pendingUpdate = false;
				return;
			}
			return;
		case 3:
			if (splitBitmap(1)) {
				widget.setPages(leftHalf, rightHalf, nextLeftHalf, nextRightHalf);
				widget.bringToFront();
				widget.setVisibility(View.VISIBLE);
			} else {
				resetFlip();
				return;
			}
			if (pendingUpdate) {
				widget.finishBackward();
				pendingUpdate = false;
				return;
			}
			return;
		case 4:
			if (loadBitmap(1)) {
				if (reverseDraw) {
					widget.setPages(nextRightHalf, rightHalf);
					reverseDraw = false;
				} else {
					widget.setPages(rightHalf, nextRightHalf);
				}
				widget.bringToFront();
				widget.setVisibility(View.VISIBLE);
			} else {
				resetFlip();
				return;
			}
			if (pendingUpdate) {
				widget.finishBackward();
				pendingUpdate = false;
				return;
			}
			return;
		}		
	}

	/**
	 * pendingUpdate makes applyFlipState finish this flip without needing further touches.
	 */
	private boolean flipForward() {
		pendingUpdate = true;
		leftFlag = true;
		pendingFlag = true;
		return startFlipMode(2);
	}

	private boolean flipBackward() {
		pendingUpdate = true;
		leftFlag = false;
		pendingFlag = false;
		return startFlipMode(1);
	}

	/**
	 * Argument 2 means forward and 1 means backward; any other value sets nothing and returns
	 * true. The current page is loaded whole at the first page or in portrait, and cut into halves
	 * in landscape. That choice picks the state: forward gives 2 (whole) or 1 (halves), backward
	 * gives 4 or 3. Example: landscape, not at the first page, forward: splitBitmap(0) cuts the
	 * current page, then state 1 cuts position 2 and shows four halves. A failed load of the
	 * current page resets and returns false.
	 */
	private boolean startFlipMode(int flipMode) {
		this.flipMode = 0;
		if (flipMode == 1) {
			if (atFirstPage) {
				if (loadBitmap(0)) {
					PageFlipWidget.prepareLoad();
					this.flipMode = 4;
				}else{
					applyFlipState(-1);
					return false;
				}
			}else if (forward) {
				if (splitBitmap(0)) {
					PageFlipWidget.prepareSplit();
					this.flipMode = 3;
				}else{
					applyFlipState(-1);
					return false;
				}
			}else if (loadBitmap(0)) {
				PageFlipWidget.prepareLoad();
				this.flipMode = 4;
			}else{
				applyFlipState(-1);
				return false;
			}
		}else if(flipMode == 2){
			if (atFirstPage) {
				if (loadBitmap(0)) {
					PageFlipWidget.prepareLoad();
					this.flipMode = 2;
				}else{
					applyFlipState(-1);
					return false;
				}
			}else if (forward) {
				if (splitBitmap(0)) {
					PageFlipWidget.prepareSplit();
					this.flipMode = 1;
				}else{
					applyFlipState(-1);
					return false;
				}
			}else if (loadBitmap(0)) {
				PageFlipWidget.prepareLoad();
				this.flipMode = 2;
			}else{
				applyFlipState(-1);
				return false;
			}
		}
		if (this.flipMode != 0) {
			applyFlipState(this.flipMode);
		}
		return true;		
	}

	/**
	 * The centre is tested first, so a point there gives 0. The right-hand regions give 2 and the
	 * left-hand ones give 1, matching how handleTap treats forward and backward. Any other point
	 * gives 0.
	 */
	public final int getTapRegion(MotionEvent e) {
        final int x = (int) e.getX();
        final int y = (int) e.getY();
        if (centerRect.contains(x, y)) {
            return 0;
        }
        if (topRightHotspot.contains(x, y) || rightSideRect.contains(x, y)) {
            return 2;
        }
        if (topLeftHotspot.contains(x, y) || leftSideRect.contains(x, y)) {
            return 1;
        }
        return 0;
	}
	
	public final void setAtFirstPage() {
		atFirstPage = true;
	}
	
	/**
	 * Example: 600x800 at the first page gives bounds (-600, 0, 600, 800), a span twice the width
	 * reaching left. 1200x800 away from the first page gives (0, 0, 1200, 800).
	 */
	public final void setPageSize(int width, int height) {
		forward = width > height;
		if (atFirstPage) {
			pageBounds.set(-width, 0, width, height);
		} else if(forward) {
			pageBounds.set(0, 0, width, height);
		} else {
			pageBounds.set(-width, 0, width, height);
		}
		widget.setPageBounds(pageBounds);
	}
	
	/**
	 * Example: 100 px corners in a 600x800 view give centerRect (100, 100, 500, 700) and
	 * topLeftHotspot (0, 0, 100, 800). They also give leftSideRect (100, 0, 500, 100), the strip
	 * between the top corners, and rightSideRect (100, 700, 500, 800), the strip between the
	 * bottom corners.
	 */
	public final void setPageRects(Rect topLeft, Rect bottomLeft,
    		Rect topRight, Rect bottomRight) {
        topLeftRect = topLeft;
        topRightRect = topRight;
        bottomLeftRect = bottomLeft;
        bottomRightRect = bottomRight;
        centerRect = new Rect(topLeftRect.right, topLeftRect.bottom, topRightRect.left, bottomRightRect.top);
        topFullRect.set(topLeftRect.left, topLeftRect.top, topRightRect.right, topRightRect.bottom);
        bottomFullRect.set(bottomLeftRect.left, bottomLeftRect.top, bottomRightRect.right, bottomRightRect.bottom);
        bottomRect.set(topLeftRect.left, topLeftRect.bottom, bottomRightRect.right, bottomRightRect.bottom);
        topLeftHotspot.set(topLeft.left, topLeft.top, bottomLeft.right, bottomLeft.bottom);
        topRightHotspot.set(topRight.left, topRight.top, bottomRight.right, bottomRight.bottom);
        leftSideRect.set(topLeft.right, topLeft.top, topRight.left, topRight.bottom);
        rightSideRect.set(bottomLeft.right, bottomLeft.top, bottomRight.left, bottomRight.bottom);
    }
	
	public final void setWidget(PageFlipWidget widget) {
		this.widget = widget;
		this.widget.setPageBounds(pageBounds);
	}
	
	public final void setProvider(PageProvider provider) {
		this.provider = provider;
		widget.setProvider(provider);
	}
	
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * Refused while the widget is animating. Direction 1 flips backward with reversed drawing,
	 * direction 2 flips forward, and any other value returns false.
	 */
	public final boolean flipTo(int direction) {
		if (widget.isAnimating()) {
			return false;
		}
		if (direction == 1) {
			reverseDraw = true;
			return flipBackward();
		}
		if (direction == 2) {
			return flipForward();
		}
		return false;
	}
	
	/**
	 * After this call, resetFlip drops rightHalf and both next halves without recycling them.
	 * leftHalf is still recycled.
	 */
	public final void disableRecycle() {
		recycleOnRelease = false;
	}
	
	/**
	 * Returning true consumes the event. While disabled, the down state is still recorded and the
	 * detector still runs, but every event is consumed without any flip.
	 */
	public final boolean handleTouch(MotionEvent e) {
        final int action = e.getAction();
		// The down state is set before the detector sees the event, so
		// onSingleTapUp reads a fresh dragging value. A down while not idle is refused so that a
		// running flip is not interrupted.
		if (action == MotionEvent.ACTION_DOWN) {
			if (!idle) {
				return false;
			}
			touchValid = true;
			touchActive = true;
			downX = (int) e.getX();
            downPoint.x = (int) e.getX();
            downPoint.y = (int) e.getY();
			dragging = false;
			rightFlag = false;
			changedFlag = false;
			widget.touchStartX = downPoint.x;
		}
		gestureDetector.onTouchEvent(e);
		if (!enabled) {
			return true;
		}
		// This returns before the ACTION_UP branch below, so a tap the listener already handled is
		// not handled twice.
		if (swallowNext) {
			swallowNext = false;
			return false;
		}else if ((!touchActive) && (!idle)) {
			return false;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!idle) {
				return false;
			} else {
				touchValid = true;
				touchActive = true;
				downX = (int) e.getX();
	            downPoint.x = (int) e.getX();
	            downPoint.y = (int) e.getY();
				dragging = false;
				rightFlag = false;
				changedFlag = false;
				widget.touchStartX = downPoint.x;
				return true;
			}
		case MotionEvent.ACTION_MOVE:
			int currentX = (int) e.getX();
            // Before a drag starts, at least touchSlop of horizontal travel is needed. Once
            // dragging, every move gets here. draggedLeft changes only when travel from downX
            // reaches the slop in either direction.
            if (dragging || (Math.abs(downX - currentX) >= touchSlop)) {
            	if (downX - currentX >= touchSlop) {
            		draggedLeft = true;
            	}else if (downX - currentX <= -touchSlop) {
            		draggedLeft = false;
            	}
                // In widget mode 3 with no forwarded moves, the anchor moves to this point and
                // dragging stops, so the 5% test below starts over from here. A reversal against
                // leftFlag toggles leftFlag and rightFlag.
                if (dragging && widget.getFlipMode() == 3){
    				if (moveSteps <= 0) {
    		            downX = (int) e.getX();
    		            downPoint.x = (int) e.getX();
    		            downPoint.y = (int) e.getY();
						dragging = false;
						rightFlag = false;
						widget.touchStartX = downPoint.x;
					}
    				if ((leftFlag && downX < currentX) || ((!leftFlag) && downX > currentX)) {
    					if (!changedFlag) {
							changedFlag = true;
						}
    					leftFlag = !leftFlag;
    					rightFlag = !rightFlag;
					}
    			}
	            if (!dragging) {
					float f = Math.abs(downPoint.x - (int)e.getX());
					// Example: a down at x 400 needs more than 20 px of travel. At 385 (15 px)
					// nothing starts; at 375 (25 px) the drag begins.
					if (f <= downPoint.x * 0.05F) {
						break;
					}else{
						dragging = true;
						leftFlag = draggedLeft;
						pendingFlag = draggedLeft;
						// Mode 0 only requests a page: 2 for a leftward drag and 1 for a rightward
						// one, the same codes getTapRegion uses.
						if (widget.getFlipMode() == 0) {
							if (draggedLeft) {
								provider.requestPage(2);
							}else {
								provider.requestPage(1);
							}
						} else {
							// A copy of this move, relabelled as ACTION_DOWN, starts the widget's
							// own touch tracking at the current point.
							MotionEvent event = MotionEvent.obtain(e);
		                    event.setAction(MotionEvent.ACTION_DOWN);
							if (draggedLeft) {
		                        moveSteps = 1;
		                        // In widget modes 2 and 3, the flip is enabled and the touch is
		                        // sent before the pages load. Otherwise the pages load first and
		                        // the point's region picks the dispatch code: 1 for the top row, 3
		                        // for the bottom row, 1 with flip enabled in between. A point in
		                        // none of these sends nothing.
		                        if (widget.getFlipMode() == 3 || widget.getFlipMode() == 2) {
			                        widget.setFlipEnabled(true);
			                        widget.dispatchTouch(event, 1);
			                        startFlipMode(2);
									return true;
								}
		                        startFlipMode(2);
		                        if (topFullRect.contains((int) event.getX(), (int) event.getY())) {
									widget.dispatchTouch(event, 1);
									return true;
								}
		                        if (bottomFullRect.contains((int) event.getX(), (int) event.getY())) {
									widget.dispatchTouch(event, 3);
									return true;
								}
		                        if (bottomRect.contains((int) event.getX(), (int) event.getY())) {
									widget.setFlipEnabled(true);
									widget.dispatchTouch(event, 1);
									break;
								}
		                        break;
							} else {
			                    moveSteps = 1;
			                    reverseDraw = true;
			                    startFlipMode(1);
			                    widget.setFlipEnabled(true);
			                    widget.dispatchTouch(event, 3);
			                    return true;
							}
						}
					}
					break;
	            }
				// While positive, each move is forwarded with code -1. A mode 0 drag keeps it at
				// 0, so its moves return false.
				if (moveSteps > 0) {
		            moveSteps++;
		            widget.dispatchTouch(e, -1);
		            return true;
				}
				return false;
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
            touchActive = false;
            // Only a drag-driven flip gets the up event forwarded.
            if (moveSteps > 0) {
                widget.dispatchTouch(e, -1);
            }
            
            // A gesture with no drag, and not invalidated by resetFlip, counts as a tap.
            // ACTION_CANCEL takes this path too.
            if (!dragging && !swallowNext && touchValid) {
                if (widget.getFlipMode() == 0) {
                    provider.requestPage(getTapRegion(e));
                } else {
                    handleTap(e);
                }
            }
            return true;
		default:
			return false;
		}
		return true;
	}
}
