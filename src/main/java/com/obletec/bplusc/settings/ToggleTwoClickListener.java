/*
 * Flips the owner's offlineDownloadEnabled flag on click, swaps the styling of the
 * offlineDownloadOn and offlineDownloadOff buttons, and commits the new flag through
 * ReaderPreferences.setOfflineDownloadSetting.
 */
package com.obletec.bplusc.settings;

import android.view.View;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

final class ToggleTwoClickListener implements View.OnClickListener {
    final SettingCustomer owner;

    ToggleTwoClickListener(SettingCustomer owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Going from true to false gives offlineDownloadOn the white background and button text
        // colour, and leaves offlineDownloadOff plain with the text-view colour. Going from false
        // to true does the reverse, so the plain button stands for the current value.
        if (owner.offlineDownloadEnabled) {
            owner.offlineDownloadEnabled = false;
            owner.offlineDownloadOn.setBackgroundDrawable(SkinManager
                    .getDrawable(R.drawable.setting_white_button_bg));
            owner.offlineDownloadOn.setTextColor(SkinManager
                    .getColor(R.color.setting_custom_bplusc_button_textcolor));
            owner.offlineDownloadOff.setBackgroundDrawable(null);
            owner.offlineDownloadOff.setTextColor(SkinManager
                    .getColor(R.color.setting_custom_bplusc_textview_textcolor));
        } else {
            owner.offlineDownloadEnabled = true;
            owner.offlineDownloadOn.setBackgroundDrawable(null);
            owner.offlineDownloadOn.setTextColor(SkinManager
                    .getColor(R.color.setting_custom_bplusc_textview_textcolor));
            owner.offlineDownloadOff.setBackgroundDrawable(SkinManager
                    .getDrawable(R.drawable.setting_white_button_bg));
            owner.offlineDownloadOff.setTextColor(SkinManager
                    .getColor(R.color.setting_custom_bplusc_button_textcolor));
        }
        // Reached from both branches, so every click saves and commits the flipped value.
        ReaderPreferences.setOfflineDownloadSetting(owner.offlineDownloadEnabled);
        ReaderPreferences.commit();
    }

}
