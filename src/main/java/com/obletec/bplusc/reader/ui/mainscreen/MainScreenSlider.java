/*
 * A two-panel horizontal slider for the reader's main screen: child 1 is the full-width content
 * and child 0 is a side panel laid out behind it at the right edge. Dragging or calling a moveTo
 * method shifts child 1's scroll. This uncovers the panel when the offset goes negative toward
 * -panelWidth. onInterceptTouchEvent claims a gesture once it reads as horizontal, onTouchEvent
 * follows the finger and on release picks a bound, and animateTo runs a Scroller that
 * computeScroll applies each frame. Every animation also broadcasts a view-mode action, and the
 * constructor registers a receiver that release() must unregister.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

/**
 * 阅读器主页横向切换控件
 */
public final class MainScreenSlider extends ViewGroup {

	/**
	 * 记录上次用户Touch的X坐标
	 */
	private float lastX;
	/**
	 * 记录上次用户Touch的Y坐标
	 */
	private float lastY;

	/**
	 * 负责处理滚动动画
	 */
	private Scroller scroller;
	/**
	 * 追踪用户滑动的速度值
	 */
	private VelocityTracker velocityTracker;

	/**
	 * 滚动动画的持续时间
	 */
	private final int scrollDuration = 200;

	/**
	 * 无滑动
	 */
	private final int touchNone = 0;

	/**
	 * 水平滑动
	 */
	private final int touchHorizontal = 1;

	/**
	 * 竖直滑动
	 */
	private final int touchVertical = 2;

	/**
	 * 滑动模式
	 */
	private int touchMode = touchNone;

	/**
	 * 滚动动作是否完成的标志
	 */
	private boolean scrollFinished = false;

	/**
	 * 被滑动的子视图索引
	 */
	private final int leftIndex = 1;

	/**
	 * boolean判断是否让主页能够滑动
	 */
	boolean touchEnabled = true;

	private final int centerIndex = 0;

	/**
	 * 滑动状态，默认为中央页
	 */
	private ScrollState state = ScrollState.STATE_CENTRAL;
	private Context context;
	/**
	 * Current horizontal offset of the content child, applied as scrollTo(-scrollOffset), so a
	 * negative value moves the content left; dragging keeps it between rightBound and leftBound.
	 */
	private float scrollOffset;

	/**
	 * 滑动到左边时的X坐标
	 */
	private float leftBound;

	/**
	 * 滑动到中间的X坐标
	 */
	private float centerBound;
		
	/**
	 * 滑动到右边时的X坐标
	 */
	private float rightBound;

	private ViewConfiguration viewConfig;
	/**
	 * 最小滑动距离
	 */
	private int touchSlop;
	
	/**
	 * 最小滑动速率
	 */
	private int minFlingVelocity;
	
	/**
	 * 最大滑动速率
	 */
	private int maxFlingVelocity;
	
	/**
	 * 侧边页的宽度
	 */
	private int panelWidth;
	
	/**
	 * 初始偏移量
	 */
	private int initialOffset;
	/**
	 * Action broadcast on every drag move while non-null.
	 */
	private String slideAction;

	/**
	 * Constructs, initialises attributes to defaults.
	 * 
	 * @param context
	 */
	public MainScreenSlider(Context context, int panelWidth) {
		super(context);
		this.context = context;
		
		initialOffset = 0;
		this.panelWidth = panelWidth;
		
		scroller = new Scroller(this.context, new LinearInterpolator());
		viewConfig = ViewConfiguration.get(this.context);
		minFlingVelocity = viewConfig.getScaledMinimumFlingVelocity();
		maxFlingVelocity = viewConfig.getScaledMaximumFlingVelocity();
		touchSlop = viewConfig.getScaledTouchSlop();
		// With panelWidth 300 the bounds are right -300, center 0 and left 0, since initialOffset
		// is 0.
		rightBound = -this.panelWidth;
		centerBound = 0;
		leftBound = initialOffset;

		// The receiver field's initializer has already run by this point, because Java runs field
		// initializers before the constructor body, so registration gets a live object.
		filter = new IntentFilter();
		filter.addAction("MAIN_SCREEN_ABANDON_INTERCEPT_ACTION_com.melderio.client.dsxs");
		filter.addAction("MAIN_SCREEN_RECOVER_INTERCEPT_ACTION_com.melderio.client.dsxs");
		this.context.registerReceiver(receiver, filter);
	}

	private IntentFilter filter;
	private BroadcastReceiver receiver = new InterceptStateReceiver(this);

	/**
	 * 释放掉滑动区域View所占用的资源
	 */
	public final void release() {
		// Undoes the registration made in the constructor; without this call the receiver keeps
		// the context referenced.
		context.unregisterReceiver(receiver);
	}

	/**
	 * 将滑动区域移动到右侧
	 */
	public final void moveToRight() {
		setState(ScrollState.STATE_RIGHT);
		animateTo((int)rightBound);
	}

	/**
	 * 将滑动区域移动到中央
	 */
	public final void moveToCenter() {
		setState(ScrollState.STATE_CENTRAL);
		animateTo((int)centerBound);
	}

	@Override
	public final void computeScroll() {
		// While the Scroller still runs, each draw pass copies its current x into scrollOffset and
		// moves the content, and invalidate() asks for the next frame until the animation ends.
		if (scroller.computeScrollOffset()) {
			int x = scroller.getCurrX();
			scrollOffset = x;
			getChildAt(leftIndex).scrollTo(-Math.round(scrollOffset), 0);
			invalidate();
		} else {
			if (!scrollFinished) {
				scrollFinished = true;
			}
		}
	}

	/**
	 * 将滑动区域移动到左侧
	 */
	public final void moveToLeft() {
		setState(ScrollState.STATE_LEFT);
		animateTo((int)leftBound);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {

		boolean intercept = false;

		// Drag recognition is skipped, but lastX is still tracked so a drag starting after touch
		// is re-enabled has a recent base.
		if (!touchEnabled) {
			lastX = event.getX();
			return intercept;
		}

		final int action = event.getAction();

		// Once a gesture is classified, later moves are decided at once: horizontal ones are
		// stolen from the children, vertical ones are left to them.
		if (action == MotionEvent.ACTION_MOVE) {
			if (touchMode == touchHorizontal) {
				return true;
			}
			if (touchMode == touchVertical) {
				return intercept;
			}
		}

		final float x = event.getX();
		final float y = event.getY();

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				touchMode = touchNone;
				lastX = x;
				lastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				float xDif = Math.abs(lastX - x);
				float yDif = Math.abs(lastY - y);

				// A move counts as horizontal only after it passes the touch slop and beats the
				// vertical distance, so (dx 20, dy 5, slop 8) intercepts while (dx 20, dy 30) goes
				// vertical.
				if (xDif > touchSlop && xDif > yDif) {
					touchMode = touchHorizontal;
				} else if (yDif > touchSlop) {
					touchMode = touchVertical;
				}
				break;
			case MotionEvent.ACTION_UP:
				touchMode = touchNone;
				break;
		}

		if (touchMode == touchHorizontal) {
			intercept = true;
		}
		return intercept;
	}

	/**
	 * 滚动动画
	 */
	private void animateTo(int position) {
		// The animation starts from the rounded current offset, so from -120 toward center the
		// Scroller goes from -120 by +120 over 200 ms.
		int currentPosition = Math.round(scrollOffset);
		int delta = position - currentPosition;
		scroller.startScroll(currentPosition, 0, delta, 0, scrollDuration);

		// 发送广播通知切换视图模式
		String broadcastAction = "MAIN_SCREEN_VIEW_MODE_CHANGE_TO_CONTENT_DISPLAY_ACTION_LISTEN_ET_com.melderio.client.dsxs";
		// Because leftBound equals centerBound here, a move to the left also matches this branch
		// and sends the content-display action.
		if (position == centerBound) {
			broadcastAction = "MAIN_SCREEN_VIEW_MODE_CHANGE_TO_CONTENT_DISPLAY_ACTION_LISTEN_ET_com.melderio.client.dsxs";
		} else if (position == rightBound) {
			broadcastAction = "MAIN_SCREEN_VIEW_MODE_CHANGE_TO_RIGHT_CHANNEL_SWITCH_ACTION_com.melderio.client.dsxs";
		}
		Intent intent = new Intent(broadcastAction);
		context.sendBroadcast(intent);

		scrollFinished = false;
		invalidate();
	}

	/**
	 * 设置滑动状态
	 * 
	 * @param newState
	 */
	private void setState(ScrollState newState) {

		// Only records the new state; asking for the current state returns early.
		if (state == newState) {
			return;
		}

		state = newState;
		switch (state) {
			case STATE_LEFT:
				break;
			case STATE_RIGHT:
				break;
			case STATE_CENTRAL:
				break;
		}

	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// With a width of 1080 and a panel of 300, the panel sits at x 780 to 1080 under the
			// full-width content child; children past index 1 are not laid out.
			if (i == 0) {
				child.layout(getMeasuredWidth() - panelWidth, 0, getMeasuredWidth(),
						getMeasuredHeight());
			} else if (i == 1) {
				child.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
			}
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int parentHeightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
				MeasureSpec.EXACTLY);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int widthSpec = 0;
			if (i == 0) {
				// The panel gets exactly panelWidth and the content gets the full measured width,
				// both at the exact parent height.
				widthSpec = MeasureSpec.makeMeasureSpec(panelWidth, MeasureSpec.EXACTLY);
			} else if (i == 1) {
				widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
			}
			child.measure(widthSpec, parentHeightMeasureSpec);
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		final float x = event.getX();
		final int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// A touch during an animation stops it where it is, so the drag continues from the
				// visible offset.
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
					scrollFinished = true;
				}
				lastX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				if (slideAction != null) {
					Intent intent = new Intent(slideAction);
					context.sendBroadcast(intent);
				}
				float dx = x - lastX;
				lastX = x;
				// The offset adds each move's delta and is clamped, so it never passes -panelWidth
				// on the right or leftBound on the left; the side reached also sets state.
				scrollOffset += dx;
				if (scrollOffset <= centerBound) {
					setState(ScrollState.STATE_RIGHT);
					if (scrollOffset <= rightBound) {
						scrollOffset = rightBound;
					}
				} else {
					setState(ScrollState.STATE_LEFT);
					if (scrollOffset > leftBound) {
						scrollOffset = leftBound;
					}
				}
				getChildAt(leftIndex).scrollTo(-Math.round(scrollOffset), 0);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Velocity is in pixels per second, capped at the system's maximum fling speed.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocityX = (int) velocityTracker.getXVelocity();
				// A fast fling moves one step in its direction: rightward goes to left or center,
				// leftward goes to center or right.
				if (Math.abs(velocityX) > minFlingVelocity) {
					if (velocityX > 0) {
						if (state == ScrollState.STATE_LEFT) {
							animateTo((int)leftBound);
						} else {
							animateTo((int)centerBound);
						}
					} else {
						if (state == ScrollState.STATE_LEFT) {
							animateTo((int)centerBound);
						} else {
							animateTo((int)rightBound);
						}
					}
				} else {
					// Slow releases snap to the nearer bound; with panelWidth 300 the midpoint is
					// -150, so -100 returns to center and -200 goes to the panel.
					if (state == ScrollState.STATE_LEFT) {
						if (scrollOffset > (leftBound - centerBound) / 2) {
							animateTo((int)leftBound);
						} else {
							animateTo((int)centerBound);
						}
					} else {
						if (scrollOffset > (rightBound - centerBound) / 2) {
							animateTo((int)centerBound);
						} else {
							animateTo((int)rightBound);
						}
					}
				}

				// The tracker is recycled after each lifted or cancelled gesture and obtained
				// again on the next event.
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
		}
		return true;
	}
}
