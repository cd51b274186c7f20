/*
 * Loading dialog that publishes its views into static fields of LoginFailureDialogs for
 * LoadingProgressHandler to update. The constructor stores the context there for network checks.
 * onCreate inflates the layout and stores the progress bar, logo, header, footer and divider. It
 * then applies skin drawables and colors to them.
 */
package com.obletec.bplusc.login;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

/**
 * 加载等待对话框
 */
final class LoadingAlertDialog extends AlertDialog {
	public LoadingAlertDialog(Context context) {
		super(context, R.style.WlanDialog);
		// Later read by LoadingProgressHandler to query NetworkMonitor on each tick.
		LoginFailureDialogs.appContext = context;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_alertdialog);

		// LoadingProgressHandler dereferences progressBar and headerText, so its ticks must start
		// only after this onCreate has run.
		LoginFailureDialogs.progressBar = (ProgressBar) findViewById(R.id.progress);
		// 45 matches the tick limit in LoadingProgressHandler, so each tick advances the bar by
		// one step.
		LoginFailureDialogs.progressBar.setMax(45);
		LoginFailureDialogs.progressBar.setProgress(0);
		// Keeps a stray touch outside the dialog from closing it while loading runs.
		setCanceledOnTouchOutside(false);
		
		LoginFailureDialogs.logoImage = (ImageView) findViewById(R.id.wlan_loading_imageview);
		LoginFailureDialogs.footerText = (TextView) findViewById(R.id.wlan_loading_textview);
		LoginFailureDialogs.dividerLayout = (LinearLayout) findViewById(R.id.line_layout);
		LoginFailureDialogs.headerText = (TextView) findViewById(R.id.welcome_text);
		LoginFailureDialogs.logoImage.setImageDrawable(SkinManager.getDrawable(R.drawable.cmcc_mainmenu_mobilereader));
		LoginFailureDialogs.footerText.setTextColor(SkinManager.getColor(R.color.white));
		LoginFailureDialogs.headerText.setTextColor(SkinManager.getColor(R.color.white));
		LoginFailureDialogs.progressBar.setProgressDrawable(SkinManager.getDrawable(R.drawable.progress_horizontal));
		LoginFailureDialogs.dividerLayout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.show_quit_alert_line));
	}
}
