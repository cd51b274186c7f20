/*
 * Clickable link in a dialog whose action code chooses the screen to open. A click dismisses the
 * dialog, then action 1 opens WLanLogin with clearEditText set and action 2 opens WLanRegister.
 * Any other code only dismisses the dialog. The link is drawn in the link color resource without
 * an underline.
 */
package com.obletec.bplusc.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obletec.bplusc.layout.WLanLogin;
import com.obletec.bplusc.layout.WLanRegister;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;

/**
 * dns 解析失败提示
 */
final class WLanLinkSpan extends ClickableSpan {

	/**
	 * Replaced by the constructor argument; only 1 and 2 open a screen.
	 */
	private int action = -1;
	private Context context;

	public WLanLinkSpan(Context ctx, int action) {
		context = ctx;
		this.action = action;
	}

	@Override
	public final void onClick(View v) {
		NoContextAlertDialog.dismissInstance();
		switch(action) {
		case 1:
			Logger.error("zhao lin", "open WLanLogin activityAlertDialogForLogin:886");
			Intent intent = new Intent(context, WLanLogin.class);
			// Asks WLanLogin to start with cleared input fields.
			intent.putExtra("clearEditText", true);
			context.startActivity(intent);
			break;
		case 2:
			Intent registerIntent = new Intent(context, WLanRegister.class);
			context.startActivity(registerIntent);
			break;
		}
	}

	@Override
	public final void updateDrawState(TextPaint ds) {
		ds.setColor( context.getResources().getColor(R.color.offline_dns_dialog_link_color)); 
		ds.setUnderlineText(false);
	}
}
