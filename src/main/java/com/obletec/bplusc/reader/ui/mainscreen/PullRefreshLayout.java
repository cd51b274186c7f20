/*
 * Wraps a content view with a PullRefreshHeaderView parked above it, so a downward drag scrolls
 * the whole layout to reveal the header. onInterceptTouchEvent decides from a drag's first moves
 * whether the gesture belongs to the pull or to the content; once claimed, onTouchEvent moves the
 * scroll offset, sets header states as it crosses the header height, and on release settles either
 * at the header height to load or back at 0. A Scroller driven by computeScroll animates the
 * settles, and finishRefresh ends a load.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.obletec.bplusc.controls.BlockListView;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 实现下拉刷新功能的布局容器
 *
 */
public final class PullRefreshLayout extends ViewGroup implements UiResourceUpdatable
{

    /** 动画时间 */
    private final int LOAD_DURATION = 200;
    /**
     * Milliseconds to spring back to 0 after a short pull, a cancel or finishRefresh;
     * LOAD_DURATION is the time to settle at the header height.
     */
    private final int RESET_DURATION = 150;

    /**
     * MODE_NONE is undecided, MODE_PULL means this layout handles the gesture, MODE_SCROLL leaves
     * it with the children until the next ACTION_DOWN.
     */
    private final int MODE_NONE = 0;
    private final int MODE_PULL = 1;
    private final int MODE_SCROLL = 2;

    /** 可滚动的View */
    private View scrollableView;

    /** 下拉刷新的控件 */
    private PullRefreshHeaderView header;
    /** 触摸模式 */
    private int touchMode = MODE_NONE;

    private float downX;
    /**
     * onInterceptTouchEvent sets this only on ACTION_DOWN, so its checks measure from the
     * touch-down point, while onTouchEvent updates it on every move.
     */
    private float lastY;
    /** 拉动的偏移量 */
    private int pullOffset;
    private Context context;
    private Scroller scroller;
    private ViewConfiguration viewConfig;
    private int touchSlop;
    /**
     * 下拉刷新头部View的高度
     */
    private int headerHeight;

    /** 内容整体View */
    private View contentView;
    /**
     * Items are cast to UiResourceUpdatable in updateUIResource, so anything added must implement
     * it; the constructor adds only the header.
     */
    protected List childViews = new ArrayList();

    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param scrollView 可滚动部分的View
     * @param listener 下拉刷新的回调接口
     */
    public PullRefreshLayout(Context context, View scrollView, PullRefreshListener listener) 
    {
        this(context, scrollView, scrollView, listener);
    }

    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param contentView 整体View
     * @param scrollView 可滚动部分的View
     * @param listener 下拉刷新的回调接口
     */
    public PullRefreshLayout(Context context, View contentView, View scrollView,
            PullRefreshListener listener) 
    {
        super(context);
        this.context = context;
        // 实例化下拉刷新控件
        header = new PullRefreshHeaderView(this.context, listener);
        // 滚动类，第二个参数为Interpolator，表征动画的变化率。
        // new LinearInterpolator()为线性效果，匀速;
        // new AccelerateInterpolator()为动画从弧度变化开始由慢到快;
        this.contentView = contentView;
        this.scrollableView = scrollView;

        scroller = new Scroller(this.context, new LinearInterpolator());
        viewConfig = ViewConfiguration.get(this.context);
        touchSlop = viewConfig.getScaledTouchSlop();

        // touchSlop是指我们的滑动距离打到多少才算滑动。如果我们的滑动距离小于这个值，则我们不认为是滑动。
        headerHeight = (int) this.context.getResources().getDimension(
                R.dimen.pull_refresh_view_header_height);

        // 为布局对象添加孩子对象
        removeAllViews();
        // onMeasure and onLayout treat child 0 as the header and child 1 as the content, so this
        // order must hold.
        addView(header);
        addView(this.contentView);
        
        childViews.add(header);
    }

    /**
     * 根据参数返回值，是否刷新更新时间
     * 
     * @param success 参数为true时，刷新下拉控件的更新时间，否则不更新
     */
    public final void finishRefresh(boolean success) 
    {
        // Only a successful refresh updates the time shown on the next pull.
        if (success) 
        {
            header.recordUpdateTime();
        }

        // Unless a load is in progress no scroll or state changes, so a second call is harmless.
        if (header.getState() == PullRefreshState.STATE_LOADING) 
        {
            smoothScrollTo(0, RESET_DURATION);
            header.setState(PullRefreshState.STATE_IDLE);
        }
    }

    @Override
    public final void computeScroll() 
    {
        // Each frame takes the next position from the Scroller and invalidates to request another
        // frame until the animation ends.
        if (scroller.computeScrollOffset())
        {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Animates from the current scroll to (0, toY), always driving X to 0. Example: at scrollY
     * -300, smoothScrollTo(-100, 200) changes scrollY by +200 over 200 ms.
     */
    private void smoothScrollTo(int toY, int duration) 
    {
        int fromX = getScrollX();
        int fromY = getScrollY();
        
        // 开始动画效果
        scroller.startScroll(fromX, fromY, 0 - fromX, toY - fromY, duration);
        invalidate();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) 
    {
        // While a settle runs every event is claimed, so the ACTION_DOWN handling in onTouchEvent
        // can abort it and let the user grab the header.
        if (!scroller.isFinished()) 
        {
            return true;
        }
        int action = ev.getAction();

        if (action == MotionEvent.ACTION_MOVE) 
        {
            if (touchMode == MODE_PULL) 
            {
                return true;
            } 
            else if (touchMode == MODE_SCROLL) 
            {
                return false;
            }
        }

        float x = ev.getX();
        float y = ev.getY();
        switch (action) 
        {
        case MotionEvent.ACTION_DOWN:
            touchMode = MODE_NONE;
            downX = x;
            lastY = y;
            break;
        case MotionEvent.ACTION_MOVE:
            // Signed differences from the touch-down point; absDiffY is negative when the finger
            // has moved down.
            float absDiffX = downX - x;
            float absDiffY = lastY - y;

            // 若整个View有偏移，则将滚动事件交给自己处理，不继续分发，拦截此事件
            if (getScrollY() < 0) 
            {
                // The layout is already pulled open, for example while loading, so drags go
                // straight to the pull.
                touchMode = MODE_PULL;
                break;
            }
            // 可滚动的View已处于顶端时才判断是否下拉，否则优先让其自身滚动
            if ((scrollableView instanceof BlockListView) ? (((BlockListView) scrollableView)
                    .getListScrollY() <= 0) : (scrollableView.getScrollY() <= 0)) 
            {
                // 若垂直方向的滚动距离大于水平方向的滚动距离，且满足触发下拉整个布局的最小距离，则确定可下拉
                if (absDiffY < -touchSlop && (Math.abs(absDiffY) > Math.abs(absDiffX))) 
                {
                    // Example with a touch slop of 16 px: moving 20 px down and 5 px sideways
                    // gives absDiffY -20, below -16 and larger than the sideways change, so the
                    // pull is claimed.
                    touchMode = MODE_PULL;
                } 
                else if (Math.abs(absDiffX) > touchSlop) 
                {
                    // A clear sideways move hands the gesture to the children; smaller moves leave
                    // the mode undecided for the next event.
                    touchMode = MODE_SCROLL;
                }
            } 
            else 
            {
                touchMode = MODE_SCROLL;
            }
            break;
        case MotionEvent.ACTION_UP:
            touchMode = MODE_NONE;
        default:
            break;
        }

        // Returning true diverts this and later events of the gesture to onTouchEvent.
        return touchMode == MODE_PULL;
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) 
    {
        int childCount = getChildCount();
        // Children stack downward from above the visible area; with a 100 px header it spans -100
        // to 0 and the content starts at 0, so the header shows only while scrollY is negative.
        int curTop = -headerHeight; // 头部View最初设定在一个不可见位置
        for (int index = 0; index < childCount; index++) 
        {
            View child = getChildAt(index);
            child.layout(0, curTop, child.getMeasuredWidth(), curTop + child.getMeasuredHeight());
            curTop += child.getMeasuredHeight();
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
        // 跟随父控件的宽度
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
                MeasureSpec.EXACTLY);
        int count = getChildCount();
        int childHeightSpec = 0;
        for (int index = 0; index < count; index++) 
        {
            View child = this.getChildAt(index);
            // 头部View高度固定，内容View跟随父控件
            if (index == 0) 
            {
                // The header gets exactly headerHeight and the content the full layout height; any
                // further child would reuse the previous spec.
                childHeightSpec = MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY);
            } 
            else if (index == 1) 
            {
                childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
                        MeasureSpec.EXACTLY);
            }
            child.measure(widthMeasureSpec, childHeightSpec);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) 
    {
        float y = ev.getY();
        switch (ev.getAction()) 
        {
        case MotionEvent.ACTION_DOWN:
            if (!scroller.isFinished()) 
            {
                // Grabbing the header mid-animation stops it in place, and pullOffset starts from
                // there.
                scroller.abortAnimation();
            }
            lastY = y;
            pullOffset = getScrollY();
            break;
        case MotionEvent.ACTION_MOVE:
            // Positive diffY is an upward move, applied in full; downward moves are halved, so a
            // 40 px drag down lowers scrollY by only 20.
            float diffY = lastY - y;
            lastY = y;
            float toY = 0;
            if (diffY > 0) 
            {
                toY = getScrollY() + diffY;
            } 
            else 
            {
                // 下拉时偏移量减半
                toY = getScrollY() + diffY / 2;
            }

            // Clamped at 0 so the layout never scrolls above its rest position; pullOffset is
            // negative while the header shows.
            pullOffset = (toY > 0) ? 0 : Math.round(toY);
            scrollTo(0, pullOffset);
            // Past the full header height the header shows the release hint, otherwise the pull
            // hint; during loading the header ignores both.
            if (pullOffset < -headerHeight) 
            {
                header.setState(PullRefreshState.STATE_UP);
            } 
            else 
            {
                header.setState(PullRefreshState.STATE_DOWN);
            }
            break;
        case MotionEvent.ACTION_UP:
            // Released past the header height: start loading and rest with the header fully shown;
            // otherwise go idle and spring back.
            if (pullOffset < -headerHeight) 
            {
                header.setState(PullRefreshState.STATE_LOADING);
                smoothScrollTo(-headerHeight, LOAD_DURATION);
            } 
            else 
            {
                header.setState(PullRefreshState.STATE_IDLE);
                smoothScrollTo(0, RESET_DURATION);
            }

            break;
        case MotionEvent.ACTION_CANCEL:
            header.setState(PullRefreshState.STATE_IDLE);
            smoothScrollTo(0, RESET_DURATION);
            break;
        default:
            break;
        }

        return true;
    }

	@Override
	public final void updateUIResource() 
	{
        // Forwards the skin refresh to each stored item, skipping nulls.
        Iterator itor = childViews.iterator();
        while (itor.hasNext()) 
        {
            UiResourceUpdatable uiUpdatable = (UiResourceUpdatable) itor.next();
            if (null != uiUpdatable)
            {
                uiUpdatable.updateUIResource();
            }
        }
	}
}
