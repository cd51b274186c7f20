/*
 * The clickable link text of the offline alert. A tap dismisses the alert and then opens airplane
 * mode settings if the tapped view is the offline text, or wireless settings for any other view.
 * The link is drawn in the offline link colour with no underline.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obletec.bplusc.login.NoContextAlertDialog;
import com.melderio.client.dsxs.R;

class OfflineSettingsSpan extends ClickableSpan {
	final LoginHelper loginHelper;

	private OfflineSettingsSpan(LoginHelper loginHelper) {
		this.loginHelper = loginHelper;
	}

	// Lets the helper reach the private constructor.
	OfflineSettingsSpan(LoginHelper loginHelper, byte ignored) {
		this(loginHelper);
	}

	@Override
	public void onClick(View view) {
		NoContextAlertDialog.dismissInstance();
		// Any view id other than alert_offline_text falls back to the wireless settings screen.
		if (view.getId() == R.id.alert_offline_text) {
			// Uses the helper's static context, so that context must be set before the span is
			// clicked or drawn.
			LoginHelper.context.startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
		} else {
			Intent wifiIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			LoginHelper.context.startActivity(wifiIntent);
		}
		return;
	}

	@Override
	public void updateDrawState(TextPaint textPaint) {
		textPaint.setColor(LoginHelper.context.getResources().getColor(
				R.color.offline_dns_dialog_link_color));
		textPaint.setUnderlineText(false);
	}
}
