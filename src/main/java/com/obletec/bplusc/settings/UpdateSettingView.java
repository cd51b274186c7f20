/*
 * Wraps the inflated update_setting layout in a RelativeLayout whose width follows screen
 * orientation, with all work done in the constructor. The sizing code is the same as in
 * DefaultSettingDialog, but no child views are looked up or styled here.
 */
package com.obletec.bplusc.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.melderio.client.dsxs.R;

public final class UpdateSettingView extends RelativeLayout {

	private View dialogView = null;

	public UpdateSettingView(final Context context) {

		super(context);

		dialogView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.update_setting, null);
		// Landscape uses the display height and portrait the width. For example, a 1080x1920
		// screen gives 1080 either way, and any other orientation value keeps 0.
		int breadth = 0;
		// 横屏
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			DisplayMetrics dm=new DisplayMetrics();
		    dm=context.getApplicationContext().getResources().getDisplayMetrics();
		    breadth=dm.heightPixels;
		}
		// 竖屏
		else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			DisplayMetrics dm=new DisplayMetrics();
		    dm=context.getApplicationContext().getResources().getDisplayMetrics();
		    breadth=dm.widthPixels;
		}

		// Given to a RelativeLayout, these params take effect only through their breadth width and
		// wrapped height.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(breadth,
				WindowManager.LayoutParams.WRAP_CONTENT, 0, 0,
				1000,
				135168,
				PixelFormat.TRANSPARENT);
		addView(dialogView, params);
	}

}
