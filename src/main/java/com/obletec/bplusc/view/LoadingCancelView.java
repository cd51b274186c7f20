/*
 * Loading screen with a cancel button, inflated from XML. Once its children exist, it applies the
 * skin's text colours and button background, and it pushes the first text line down by a fixed
 * share of the screen height. hideViews then hides all of the contents at once.
 */
package com.obletec.bplusc.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

/**
 * 加载提示页, 带取消按钮.
 */
public class LoadingCancelView extends RelativeLayout
{
    private Activity activity;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private Button cancelButton;

    /**
     * The context is cast to Activity, so this view can only be inflated with an Activity context;
     * any other context throws ClassCastException here.
     */
    public LoadingCancelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        activity = (Activity) context;
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
        // The Activity's window manager supplies the default display height that is used for the
        // top margin below.
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int screenHeight = display.getHeight();
        
        textView1 = (TextView) findViewById(R.id.loading_data_cancel_view1);
        textView1.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        LayoutParams linearParams = (LayoutParams) textView1.getLayoutParams();
        // The margin is 16.875% of the screen height; on an 800-pixel-tall display it becomes 135
        // pixels. The layout params object is changed in place.
        linearParams.topMargin = (int) (screenHeight * 0.16875F);
        
        textView2 = (TextView) findViewById(R.id.loading_data_cancel_view2);
        textView2.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));

        // The third text view keeps its layout colour; only the first two are recoloured.
        textView3 = (TextView) findViewById(R.id.loading_data_cancel_view3);
        
        cancelButton = (Button) findViewById(R.id.loading_data_cancel_button);
        cancelButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.button_background));
        cancelButton.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
    }

    /**
     * Hides the three texts and the button; nothing in this class makes them visible again.
     */
    public final void hideViews()
    {
        textView1.setVisibility(View.GONE);
        textView2.setVisibility(View.GONE);
        textView3.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
    }
}
