/*
 * Activity built as a confirm/cancel prompt telling the user that the named network needs a portal
 * login. onCreate builds the view from an inflated layout and skins both buttons through
 * SkinManager. It formats the "ssid" intent extra into the prompt text and gives the buttons a
 * ConnectedCheckListener and a DialogFinishListener. The static shown flag is set at the end of
 * onCreate and cleared at the start of onDestroy.
 */
package com.renvilia.reader.wifi.connecter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

public class CmccLoginPromtDialog extends CMActivity
{
	Context context;
	/**
	 * Created with this activity as its owner during construction, before onCreate runs; it is
	 * public, so code outside the class can post to it.
	 */
	public Handler loginHandler = new CmccLoginHandler(this);
	public static boolean shown = false;
	private LayoutInflater inflater;
	private LinearLayout rootView;
	private Button confirmButton;
	private Button cancelButton;
	private TextView promptText;
	private LinearLayout.LayoutParams layoutParams;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the framework only accepts window features
		// before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		final Intent intent = getIntent();
		inflater = LayoutInflater.from(this);

		final Resources resources = getResources();
		int margin = resources.getDimensionPixelSize(R.dimen.alert_dialog_view_margin);
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        // The content spans the screen width minus the dialog margin on each side; for example, a
        // 720 px wide screen with a 24 px margin gives 672 px.
        int viewWidth = metrics.widthPixels - margin * 2;
        layoutParams = new LinearLayout.LayoutParams(viewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        
        ReaderPreferences.init(this);
        
		// May be null if the starting intent carried no "ssid" extra.
		final String ssid = intent.getStringExtra("ssid");
		this.rootView = (LinearLayout)this.inflater.inflate(R.layout.cmcc_login_promp_dialog, null);
		this.confirmButton = (Button)this.rootView.findViewById(R.id.offline_download_remind_confirm);
		this.confirmButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.blue_button_bg));
		this.cancelButton = (Button)this.rootView.findViewById(R.id.offline_download_remind_cancel);
		this.cancelButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_white_style));
		this.promptText = (TextView)this.rootView.findViewById(R.id.cmcc_login_promt_txt);
		String strDescription = String.format(this.getString(R.string.cmcc_login_promt), ssid);
		this.promptText.setText(strDescription);
		this.confirmButton.setOnClickListener(new ConnectedCheckListener(this));
		this.cancelButton.setOnClickListener(new DialogFinishListener(this));

		setContentView(this.rootView, this.layoutParams);
		
		// Set last, once the view is in place, and reset by onDestroy.
		shown = true;
    }

	@Override
	protected void onDestroy()
	{
		// Cleared first, so the flag is already false before the view references are dropped.
		shown = false;
		this.inflater = null;
		this.rootView = null;
		this.layoutParams = null;
		this.confirmButton = null;
		this.cancelButton = null;
		this.promptText = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		// Delegates unchanged, so back and every other key get the default activity handling.
		return super.onKeyDown(keyCode, event);
	}
}
