/*
 * Toggles the memory-resident setting on the settings screen. Each click inverts
 * customer.memoryResidentEnabled, restyles the On/Off buttons so that one of them holds the white
 * background, and saves the new value to ReaderPreferences.
 */
package com.obletec.bplusc.settings;

import android.view.View;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

final class SecondToggleClickListener implements View.OnClickListener {
	final SettingCustomer customer;
	
	SecondToggleClickListener(SettingCustomer customer) {
		this.customer = customer;
	}

	@Override
	public final void onClick(View v) {
		// Both branches restyle both buttons, so the styling depends only on the new flag value
		// and not on what was shown before.
		if (customer.memoryResidentEnabled) {
			customer.memoryResidentEnabled = false;
			customer.memoryResidentOn.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
			customer.memoryResidentOn.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
			customer.memoryResidentOff.setBackgroundDrawable(null);
			customer.memoryResidentOff.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_textview_textcolor));
		} else {
			customer.memoryResidentEnabled = true;
			customer.memoryResidentOn.setBackgroundDrawable(null);
			customer.memoryResidentOn.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_textview_textcolor));
			customer.memoryResidentOff.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
			customer.memoryResidentOff.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
		}
		// The new state is written and committed on every click, so the preference always matches
		// the flag.
		ReaderPreferences.setMemoryAlwaysSetting(customer.memoryResidentEnabled);
		ReaderPreferences.commit();

	}
}
