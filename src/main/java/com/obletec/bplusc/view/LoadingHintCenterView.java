/*
 * Shows a 40×40 pixel loading icon centred in a frame and spins it with a LoadingRotateAnimation.
 * The icon is built in updateUIResource, which runs during construction and again on each skin
 * change. A skin change replaces the icon view, so a spin started on the old icon does not carry
 * over, and startLoading must be called again.
 */
package com.obletec.bplusc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.mainscreen.UiResourceUpdatable;
import com.melderio.client.dsxs.R;

/**
 * 自定义一个view, 加载时用一个动画来表示下.
 */
public class LoadingHintCenterView extends FrameLayout implements UiResourceUpdatable
{
    private LoadingRotateAnimation animation;
    private ImageView iconView;
    private Context context;
    
    /**
     * Passed to the LoadingRotateAnimation constructor in init.
     */
    private int duration = 1200;

    public LoadingHintCenterView(Context context)
    {
        super(context);
        this.context = context;
        init();
    }

    public LoadingHintCenterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init()
    {
    	// The icon is created before the animation, so both exist by the time the constructor
    	// returns.
    	updateUIResource();
    	animation = new LoadingRotateAnimation(duration);
    }

    public final void stopLoading()
    {
        // animation is set in init, so after construction this check only matters if the field is
        // cleared elsewhere.
        if (animation != null)
        {
            animation.cancel();
        }
    }

    public final void startLoading()
    {
    	animation.setRepeatMode(-1);
    	animation.setRepeatCount(Animation.INFINITE);
    	// The animation runs on whichever icon view updateUIResource created most recently.
    	iconView.startAnimation(animation);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

	@Override
	public void updateUIResource() 
	{
		iconView = new ImageView(context);
		iconView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.loading_icon));
		// FrameLayout.LayoutParams sizes are in pixels, so the icon is 40 pixels square on every
		// screen density.
		LayoutParams lp = new LayoutParams(40, 40);
		lp.gravity = Gravity.CENTER;
		iconView.setLayoutParams(lp);
		// Removing all children before adding keeps exactly one icon in the frame after repeated
		// skin changes.
		removeAllViews();
        addView(iconView);
	}
}
