/*
 * Login loading overlay, inflated from XML, that blocks touches and plays a frame animation from
 * the skin. Its children are found by position, with the text at index 0 and the image at index 1.
 * onFinishInflate hides the text, applies the skin and creates the LogionLoadingHandler. Attaching
 * to a window sends message 0 to that handler, and detaching stops the frame animation and removes
 * any pending message 0. The static hideText lets code in this package make the text invisible.
 */
package com.obletec.bplusc.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.mainscreen.UiResourceUpdatable;
import com.melderio.client.dsxs.R;

/**
 * 自定义一个view, 加载时用一个背景页的提示, 不能点击任何元素;返回键除外。
 */
public class LogionLoadingHintView extends RelativeLayout implements UiResourceUpdatable
{
    ImageView imageView;
    TextView textView;
    AnimationDrawable animation;
    Handler handler;
    /**
     * Shared by every instance because it is static.
     */
    static long delayMillis = 3000L;
    Context context;

    public LogionLoadingHintView(Context context)
    {
        super(context);
    }

    public LogionLoadingHintView(Context context, AttributeSet attrs)
    {
        super(context,attrs);
        this.context = context;
    }

    // 隐藏提示文字
    static void hideText(LogionLoadingHintView view)
    {
        view.textView.setVisibility(View.INVISIBLE);
    }

    public final void startLoading()
    {
            // Removing the pending message 0 before sending a new one leaves at most one message 0
            // queued, however often startLoading is called.
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
    }

    public final void stopLoading()
    {
        if (animation != null)
        {
            animation.stop();
        }
        // handler is created only in onFinishInflate, so both loading methods rely on the view
        // having been inflated.
        handler.removeMessages(0);
    }

    @Override
    protected void onAttachedToWindow()
    {
        // Loading starts as soon as the view is attached.
        startLoading();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        stopLoading();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // These casts depend on the layout's child order: the image at index 1 and the text at
        // index 0.
        imageView = (ImageView) getChildAt(1);
        textView = (TextView) getChildAt(0);
        textView.setVisibility(View.INVISIBLE);
        updateUIResource();
        // The handler is created after the skin is applied, so animation is already set when the
        // first message can arrive.
        handler = new LogionLoadingHandler(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Consumes every touch so the screen beneath cannot be used while this overlay is shown.
        return true;
    }

    @Override
    public void updateUIResource()
    {
        // The skin resource must resolve to a frame-animation drawable, because the background is
        // read back and cast to AnimationDrawable below.
        imageView.setBackgroundDrawable(SkinManager.getDrawable(R.anim.logion_anim));
        textView.setTextColor(SkinManager.getColor(R.color.logion_loading_data_textcolor));
        // The field is refreshed on each skin change, so stopLoading stops the drawable that is
        // currently shown.
        animation = (AnimationDrawable) imageView.getBackground();
    }
}
