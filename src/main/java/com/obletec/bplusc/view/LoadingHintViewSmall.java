/*
 * Small version of the loading spinner: a 20×20 pixel icon centred in a frame, built once in init
 * with the skin's small loading drawable. startLoading spins it with a LoadingRotateAnimation that
 * loops without end and records that it has started. Unlike the centre view, it does not rebuild
 * the icon on skin changes.
 */
package com.obletec.bplusc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

/**
 * 自定义一个view, 加载时用一个小图标动画表示下
 */
public class LoadingHintViewSmall extends FrameLayout
{
    private int duration = 1200;
    private LoadingRotateAnimation animation;
    private ImageView iconView;
    private Context context;
    /**
     * Set to true by startLoading; nothing in this class sets it back to false.
     */
    private boolean animating;

    public LoadingHintViewSmall(Context context)
    {
        super(context);
        this.context = context;
        init();
    }

    public LoadingHintViewSmall(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * The icon drawable is read from SkinManager once here, so a later skin change leaves this
     * icon as it is.
     */
    private void init()
    {
        iconView = new ImageView(context);
        iconView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.loading_icon_small));
        LayoutParams lp = new LayoutParams(20, 20);
        lp.gravity = Gravity.CENTER;
        iconView.setLayoutParams(lp);
        removeAllViews();
        addView(iconView);
        animation = new LoadingRotateAnimation(duration);
    }

    public final void startLoading()
    {
    	// RESTART with INFINITE makes each turn start again from the beginning, in an endless
    	// loop.
    	animation.setRepeatMode(Animation.RESTART);
    	animation.setRepeatCount(Animation.INFINITE);
    	iconView.startAnimation(animation);
    	animating = true;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }
    
    public final boolean isAnimating()
    {
        return animating;
    }
}
