/*
 * Draws the strip shown above pulled content: arrows, a spinner, a hint and a how-long-ago text,
 * switched by setState as PullRefreshLayout reports the pull. setState compares the new state with
 * the stored one to choose which arrow to show or flip, and entering STATE_LOADING posts a message
 * whose handler calls the listener's pullRefreshStart. recordUpdateTime stores the time that
 * getLastUpdateTimeStr turns into minutes, hours or days, and updateUIResource reapplies skin
 * colors and drawables.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

/**
 * 下拉刷新布局的头部控件
 *
 */
public final class PullRefreshHeaderView extends RelativeLayout implements UiResourceUpdatable
{
    /**
     * Time units in milliseconds: a minute is 60,000, an hour 3,600,000, a day 86,400,000.
     */
    private static final long ONE_SEC_MILLIONS   = 1000;
    private static final long ONE_MIN_MILLIONS   = 60 * ONE_SEC_MILLIONS;
    private static final long ONE_HOUR_MILLIONS  = 60 * ONE_MIN_MILLIONS;
    private static final long ONE_DAY_MILLIONS   = 24 * ONE_HOUR_MILLIONS;

	/**
	 * Package-visible so PullRefreshHandler can read it; when null, entering loading starts no
	 * refresh.
	 */
	PullRefreshListener listener;
    /** 当前状态 */
    private PullRefreshState state;
    private final int kind = 1;

    /** 下拉箭头的View */
    private ImageView arrowDownView;
    /** 上拉箭头的View */
    private ImageView arrowUpView;
    /** 加载动画的View */
    private ImageView loadingView;
    /** 提示文字的View */
    private TextView tipText;
    /** 最近一次更新时间View */
    private TextView lastUpdateText;

    /** 动画效果 */
    private RotateAnimation flipToUpAnim;
    private RotateAnimation flipToDownAnim;
    private RotateAnimation loadingAnim;
    private Context context;
    /** 最后一次更新时间 */
    private long lastUpdateTime = 0;
    
    /**
     * Bound to the looper of the thread constructing this view, so pullRefreshStart runs after
     * setState returns rather than inside it.
     */
    private Handler handler = new PullRefreshHandler(this);

    public PullRefreshHeaderView(Context context, PullRefreshListener listener) 
    {
	super(context);
	this.state = PullRefreshState.STATE_IDLE;

	this.context = context;
	this.listener = listener;
	// Both flips turn an arrow 0 to 180 degrees about its center in 250 ms and hold the end pose
	// (fillAfter) until clearAnimation is called.
	flipToUpAnim = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
		RotateAnimation.RELATIVE_TO_SELF, 0.5f);
	flipToUpAnim.setInterpolator(new LinearInterpolator());
	flipToUpAnim.setDuration(250);
	flipToUpAnim.setFillAfter(true);
	flipToDownAnim = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
		RotateAnimation.RELATIVE_TO_SELF, 0.5f);
	flipToDownAnim.setInterpolator(new LinearInterpolator());
	flipToDownAnim.setDuration(250);
	flipToDownAnim.setFillAfter(true);
	// Spinner turns a full circle every 1000 ms and restarts until STATE_IDLE clears it.
	loadingAnim = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
		RotateAnimation.RELATIVE_TO_SELF, 0.5f);
	loadingAnim.setInterpolator(new LinearInterpolator());
	loadingAnim.setDuration(1000);
	loadingAnim.setRepeatMode(Animation.RESTART);
	loadingAnim.setRepeatCount(Animation.INFINITE);

	int imageSizeLength = (int) (getResources().getDimension(
		R.dimen.pull_refresh_view_operation_tip_icon_sidelength));
	int imageMarginLeft = (int) (getResources().getDimension(
		R.dimen.pull_refresh_view_operation_tip_icon_margin_left));
	int tipMarginTop = (int) (getResources().getDimension(
		R.dimen.pull_refresh_view_operation_tip_text_margin_top));
	int lastUpdateMarginTop = (int) (getResources().getDimension(
		R.dimen.pull_refresh_view_last_update_time_text_margin_top));
	// One LayoutParams object is shared by the three icons, so they stack in the same left,
	// vertically centered slot and setState shows or hides them.
	LayoutParams imageParams = new LayoutParams(imageSizeLength, imageSizeLength);
	imageParams.addRule(CENTER_VERTICAL);
	imageParams.setMargins(imageMarginLeft, 0, 0, 0);
	arrowDownView = new ImageView(this.context);
	arrowDownView.setLayoutParams(imageParams);
	arrowUpView = new ImageView(this.context);
	arrowUpView.setLayoutParams(imageParams);
	arrowUpView.setVisibility(View.INVISIBLE);
	loadingView = new ImageView(this.context);
	loadingView.setLayoutParams(imageParams);
	loadingView.setVisibility(View.INVISIBLE);
	LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
		LayoutParams.WRAP_CONTENT);
	tipParams.addRule(CENTER_HORIZONTAL);
	tipParams.setMargins(0, tipMarginTop, 0, 0);
	tipText = new TextView(this.context);
	// Id 1 is the anchor of the BELOW rule on lastUpdateParams, so the time text sits under the
	// hint; both must change together.
	tipText.setId(1);
	tipText.setLayoutParams(tipParams);
	tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
	tipText.setTextColor(SkinManager.getColor(R.color.gray));
	LayoutParams lastUpdateParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
		LayoutParams.WRAP_CONTENT);
	lastUpdateParams.addRule(CENTER_HORIZONTAL);
	lastUpdateParams.addRule(BELOW, 1);
	lastUpdateParams.setMargins(0, lastUpdateMarginTop, 0, 0);
	lastUpdateText = new TextView(this.context);
	lastUpdateText.setLayoutParams(lastUpdateParams);
	lastUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
	lastUpdateText.setVisibility(View.INVISIBLE);
	lastUpdateText.setTextColor(SkinManager.getColor(R.color.gray));

	addView(arrowUpView);
	addView(arrowDownView);
	addView(loadingView);
	addView(tipText);
	addView(lastUpdateText);
	// Applies the skin's background and icon drawables, which the constructor otherwise never
	// sets.
	updateUIResource();
    }

    /**
     * Called from PullRefreshLayout.finishRefresh on success; the stored time feeds the
     * how-long-ago text on the next pull.
     */
    public final void recordUpdateTime() 
    {
	lastUpdateTime = System.currentTimeMillis();
    }

    /** 设置当前状态 */
    public final void setState(PullRefreshState state) 
    {
	// Repeated calls with the same state, made by PullRefreshLayout on every move event, do
	// nothing.
	if (this.state == state) 
	{
	    return;
	}

	// While loading only STATE_IDLE is accepted, so moves during a refresh cannot replace the
	// spinner with an arrow.
	if (this.state == PullRefreshState.STATE_LOADING
		&& PullRefreshState.STATE_IDLE != state) 
	{
	    return;
	}

	switch (state) 
	{
        case STATE_IDLE:
	    loadingView.clearAnimation();
	    loadingView.setVisibility(INVISIBLE);
	    break;
	    
        case STATE_DOWN:
	    // The field still holds the old state here; from IDLE the down arrow appears and the time
	    // text is refreshed, from UP the arrows swap back.
	    if (this.state == PullRefreshState.STATE_IDLE)
	    {
		arrowDownView.setVisibility(VISIBLE);
		lastUpdateText.setText(getLastUpdateTimeStr());
	    }
	    else if (this.state == PullRefreshState.STATE_UP)
	    {
		arrowDownView.clearAnimation();
		arrowDownView.setVisibility(INVISIBLE);
		arrowUpView.setVisibility(VISIBLE);
		arrowUpView.startAnimation(flipToDownAnim);
	    }
	    
	    tipText.setText(getResources().getString(R.string.pull_refresh_operation_tip_pulldown));
	    break;
        case STATE_UP:
	    // Hides the up arrow and turns the down arrow by 180 degrees while the hint switches to
	    // the loosen text.
	    arrowUpView.clearAnimation();
	    arrowUpView.setVisibility(INVISIBLE);
	    arrowDownView.setVisibility(VISIBLE);
	    arrowDownView.startAnimation(flipToUpAnim);

	    tipText.setText(getResources()
		    .getString(R.string.pull_refresh_operation_tip_loosen));
	    break;
        case STATE_LOADING:
	    arrowDownView.clearAnimation();
	    arrowDownView.setVisibility(INVISIBLE);
	    loadingView.setVisibility(VISIBLE);
	    loadingView.startAnimation(loadingAnim);

	    tipText.setText(getResources().getString(
		    R.string.pull_refresh_operation_tip_refreshing));

	    // PullRefreshHandler ignores the message contents and calls pullRefreshStart later on the
	    // handler's looper.
	    handler.sendEmptyMessage(0);
	    break;
        default:
        	break;
	}

	// Stored last so the branches above can compare against the previous state.
	this.state = state;
    }

    public final PullRefreshState getState() 
    {
    	return state;
    }

    private String getLastUpdateTimeStr() 
    {
	// Zero means recordUpdateTime has never run; null is returned and the time text stays hidden.
	if (0 == lastUpdateTime) 
	{
	    return null;
	}

	// Once a time is recorded the text becomes visible and nothing here hides it again.
	lastUpdateText.setVisibility(VISIBLE);
	
	long timeInterval = System.currentTimeMillis() - lastUpdateTime;
	String defaultStr = getResources().getString(R.string.pull_refresh_last_update_time_default);
	String suffixStr = getResources().getString(R.string.pull_refresh_last_update_time_suffix);
	String minuteStr = getResources().getString(R.string.pull_refresh_last_update_time_unit_minute);
	String hourStr = getResources().getString(R.string.pull_refresh_last_update_time_unit_hour);
	String dayStr = getResources().getString(R.string.pull_refresh_last_update_time_unit_day);

	// Up to 60,000 ms gives the default text; above that and under an hour, whole minutes, e.g.
	// 150,000 ms gives 2 plus the minute unit and suffix; from an hour to under a day, whole
	// hours, e.g. 9,000,000 ms gives 2; from a day on, whole days.
	return (timeInterval <= ONE_MIN_MILLIONS) ? defaultStr
		: ((timeInterval > ONE_MIN_MILLIONS) && (timeInterval < ONE_HOUR_MILLIONS)) ? (String
			.valueOf((int) (timeInterval / ONE_MIN_MILLIONS))
			+ minuteStr + suffixStr) : ((timeInterval >= ONE_HOUR_MILLIONS) && (timeInterval < ONE_DAY_MILLIONS)) ? (String
			.valueOf((int) (timeInterval / ONE_HOUR_MILLIONS))
			+ hourStr + suffixStr)
			: (String.valueOf((int) (timeInterval / ONE_DAY_MILLIONS)) + dayStr + suffixStr);
    }

    /**
     * Re-reads every skin color and drawable from SkinManager; called at construction and from
     * PullRefreshLayout.updateUIResource.
     */
    @Override
    public final void updateUIResource()
    {
        // 背景 
        setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        arrowDownView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.header_view_icon_down));
        arrowUpView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.header_view_icon_up));
        loadingView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.header_view_icon_loading));
        // 字体颜色
        tipText.setTextColor(SkinManager.getColor(R.color.gray));
        lastUpdateText.setTextColor(SkinManager.getColor(R.color.gray));
    }
}
