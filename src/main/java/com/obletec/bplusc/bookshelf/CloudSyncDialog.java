/*
 * Shows a two-button skinned dialog for choosing cloud backup or cloud sync. A tap colors the
 * chosen button, posts a message (2 or 3) to the handler set through setHandler, schedules a
 * delayed message to its own ThemeColorHandler and dismisses itself.
 */
package com.obletec.bplusc.bookshelf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

public final class CloudSyncDialog extends AlertDialog implements View.OnClickListener {

	TextView bakButton;
	TextView syncButton;
	private LinearLayout dialogLayout;
	private LinearLayout lineLayout;
	private Handler handler;
	/**
	 * This handler is built with this dialog and receives the message sent 200 ms after each tap.
	 */
	private Handler dismissHandler = new ThemeColorHandler(this);
	public CloudSyncDialog(Context context) {
		super(context);
	}
	/**
	 * The handler must be set before any button is tapped, because onClick uses it without a null
	 * check.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.cloud_bak:
			bakButton.setTextColor(SkinManager.getColor(R.color.bookshelf_sort_txt_selected));
			// Message 2 is the backup choice and message 3 is the sync choice.
			handler.sendEmptyMessage(2);
			break;
		case R.id.cloud_sync:
			syncButton.setTextColor(SkinManager.getColor(R.color.bookshelf_sort_txt_selected));
			handler.sendEmptyMessage(3);
			break;
		default:
			break;
		}
        // The delayed message and the dismiss run for every click, including clicks on views other
        // than the two buttons.
        dismissHandler.sendEmptyMessageDelayed(0, 200);
		dismiss();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both buttons start white, and only the tapped one switches to the selected color.
		setContentView(R.layout.bookshelf_cloud_dialog);

		dialogLayout = (LinearLayout)findViewById(R.id.bookshelf_cloud_dialog_layout);
		dialogLayout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.cmcc_reader_hint_dialog_background));
		bakButton = (TextView)findViewById(R.id.cloud_bak);
		bakButton.setTextColor(SkinManager.getColor(R.color.white));
		bakButton.setOnClickListener(this);
		syncButton = (TextView)findViewById(R.id.cloud_sync);
		syncButton.setTextColor(SkinManager.getColor(R.color.white));
		syncButton.setOnClickListener(this);
		lineLayout = (LinearLayout)findViewById(R.id.bookshelf_cloud_line);
		lineLayout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.show_quit_alert_line));
	}
}
