/*
 * A RelativeLayout that inflates R.layout.progress_panel into itself when built. layoutParams
 * holds top-left wrap-content FrameLayout parameters for adding the panel to a frame. hide() fades
 * it out over 500 ms and takes it out of layout.
 */
package com.obletec.bplusc.reader;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melderio.client.dsxs.R;

/**
 * 进度面板，隐藏时淡出
 * 
 */
public final class ProgressPanel extends RelativeLayout
{
    /** 进度条面板的上下文对象 */
    Context context;
    public FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);

    public ProgressPanel(Context context)
    {
        // The byte argument only selects the private constructor, which passes a null AttributeSet
        // and inflates the panel's layout.
        this(context, (byte) 0);
        this.context = context;
    }

    private ProgressPanel(Context context, byte overloadMarker)
    {
        super(context, null);
        this.context = context;
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.progress_panel, this, true);
    }

    public final void hide()
    {
        // 0 is View.VISIBLE, so a panel already invisible or gone is not animated again.
        if (getVisibility() == 0)
        {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
            alphaAnimation.setDuration(500L);
            startAnimation(alphaAnimation);
            setVisibility(View.GONE);
        }
    }
}
