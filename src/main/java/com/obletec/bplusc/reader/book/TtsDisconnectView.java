/*
 * Builds the notice shown when the TTS connection drops. It inflates tts_disconnect_dialog, sizes
 * it to a display width chosen by orientation, colors the text from the skin and sets the message.
 * It then adds the inflated view as its only child.
 */
package com.obletec.bplusc.reader.book;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

/**
 * TTS 连接断开提示View
 */
public final class TtsDisconnectView extends RelativeLayout {

	private View dialogView = null;
	private TextView textView = null;

	public TtsDisconnectView(Context context) {
		super(context);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so its layout comes only from the params passed to addView
		// below.
		dialogView = layoutInflater.inflate(R.layout.tts_disconnect_dialog,
				null);

		int width = 0;
		// Landscape takes heightPixels so the width matches the short side; for example, metrics
		// of 1920 by 1080 give 1080. Any other orientation value leaves width at 0.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			DisplayMetrics dm = new DisplayMetrics();
			dm = context.getApplicationContext().getResources()
					.getDisplayMetrics();
			width = dm.heightPixels;
		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			DisplayMetrics dm = new DisplayMetrics();
			dm = context.getApplicationContext().getResources()
					.getDisplayMetrics();
			width = dm.widthPixels;
		}

		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				width, LayoutParams.WRAP_CONTENT, 0, 0, 1000,
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_DITHER,
				PixelFormat.TRANSPARENT);

		textView = (TextView) dialogView
				.findViewById(R.id.tts_disconnect_dialog_textview);
		// The color comes from SkinManager so the text follows the active skin.
		textView.setTextColor(SkinManager.getColor(R.color.white));
		textView.setText(R.string.tts_disconnect_dialog_text);
		addView(dialogView, params);
	}
}
