/*
 * Clickable link inside the DNS-failure dialog. A click dismisses the dialog first, then opens
 * airplane-mode settings when the clicked view is alert_offline_text, otherwise wireless settings.
 * updateDrawState draws the link in the skin's link color without an underline.
 */
package com.obletec.bplusc.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

// dns 解析失败提示
class OfflineSettingsSpan extends ClickableSpan {

	private Context context;

	public OfflineSettingsSpan(Context ctx) {
		context = ctx;
	}

	@Override
	public void onClick(View v) {
		NoContextAlertDialog.dismissInstance();
		// The clicked view's id picks the settings screen, so this span relies on being attached
		// to one of those text views.
		if (v.getId() == R.id.alert_offline_text) {
			context.startActivity(new Intent("android.settings.AIRPLANE_MODE_SETTINGS"));
		} else {
			Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
			context.startActivity(intent);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(SkinManager.getColor(R.color.offline_dns_dialog_link_color));
		ds.setUnderlineText(false);
	}
}
