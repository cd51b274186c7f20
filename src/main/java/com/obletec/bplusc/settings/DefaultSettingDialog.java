/*
 * Builds a view from the inflated default_set_dialog layout, with its width taken from the display
 * metrics according to screen orientation. The title, divider and message are styled through
 * SkinManager. All work happens in the constructor, so callers only need to attach the finished
 * view.
 */
package com.obletec.bplusc.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

/**
 * 默认设置提示对话框
 */
public final class DefaultSettingDialog extends RelativeLayout{

    private View dialogView = null;

	private TextView titleView;
	private ImageView divider;
	private TextView messageView;

	public DefaultSettingDialog(final Context context) {

		super(context);


		dialogView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.default_set_dialog, null);

		// Landscape takes heightPixels and portrait takes widthPixels. For example, a 1080x1920
		// screen gives 1080 in either orientation. Any other orientation value leaves breadth at
		// 0.
		int breadth = 0;
		// 横屏
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			DisplayMetrics dm=new DisplayMetrics();
		    dm=context.getApplicationContext().getResources().getDisplayMetrics();
		    breadth=dm.heightPixels;
		}
		// 竖屏
		else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			DisplayMetrics dm=new DisplayMetrics();
		    dm=context.getApplicationContext().getResources().getDisplayMetrics();
		    breadth=dm.widthPixels;
		}

		// These params are handed to a RelativeLayout through addView, so they act there only
		// through their width (breadth) and their wrapped height.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				breadth,
				WindowManager.LayoutParams.WRAP_CONTENT,
				0,
				0,
				1000,
				135168, PixelFormat.TRANSPARENT);


		// The text colours and the divider drawable come from SkinManager, so they follow the
		// active skin rather than fixed resources.
		titleView = (TextView) dialogView.findViewById(R.id.defaultSettingTitle);
		titleView.setTextColor(SkinManager.getColor(R.color.white));

		divider = (ImageView)dialogView.findViewById(R.id.dialogline);
		divider.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.line));

		messageView = (TextView) dialogView.findViewById(R.id.defaultSettingMessage);
		messageView.setTextColor(SkinManager.getColor(R.color.white));

		addView(dialogView, params);
	}

}
