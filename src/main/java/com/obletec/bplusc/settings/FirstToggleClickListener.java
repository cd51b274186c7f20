/*
 * Toggles the listen-recently dialog setting on the settings screen. Each click flips
 * customer.listenRecentlyEnabled and swaps which of the On/Off buttons carries the white
 * background and the button text colour. It then stores the new value through ReaderPreferences.
 */
package com.obletec.bplusc.settings;

import android.view.View;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

final class FirstToggleClickListener implements View.OnClickListener {
	final SettingCustomer customer;
	
	FirstToggleClickListener(SettingCustomer customer) {
		this.customer = customer;
	}
	
	@Override
	public final void onClick(View v) {
		// In both branches exactly one of the two buttons gets the white background and the other
		// gets none, so the pair always shows one highlighted side.
		if (customer.listenRecentlyEnabled) {
			customer.listenRecentlyEnabled = false;
			customer.listenRecentlyOn.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
			customer.listenRecentlyOn.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
			customer.listenRecentlyOff.setBackgroundDrawable(null);
			customer.listenRecentlyOff.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_textview_textcolor));

		} else {
			customer.listenRecentlyEnabled = true;
			customer.listenRecentlyOn.setBackgroundDrawable(null);
			customer.listenRecentlyOn.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_textview_textcolor));
			customer.listenRecentlyOff.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
			customer.listenRecentlyOff.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
		}
		// The value is saved after the flip, so the stored value is the new state, and commit
		// follows straight away.
		ReaderPreferences.setRecentlyDialogSetting(customer.listenRecentlyEnabled);
		ReaderPreferences.commit();
	}
}
