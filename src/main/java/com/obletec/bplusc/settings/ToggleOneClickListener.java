/*
 * Flips the owner's wlanFirstEnabled flag on click, swaps the styling of the wlanFirstOn and
 * wlanFirstOff buttons to match the new state, and commits the flag to ReaderPreferences.
 */
package com.obletec.bplusc.settings;

import android.view.View;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

final class ToggleOneClickListener implements View.OnClickListener {
    final SettingCustomer owner;

    ToggleOneClickListener(SettingCustomer owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Turning the flag off gives wlanFirstOn the white button background and button text
        // colour, and leaves wlanFirstOff plain with the text-view colour. Turning it on does the
        // reverse, so the plain button marks the current state.
        if (owner.wlanFirstEnabled) {
            owner.wlanFirstEnabled = false;
            owner.wlanFirstOn.setBackgroundDrawable(SkinManager
                    .getDrawable(R.drawable.setting_white_button_bg));
            owner.wlanFirstOn.setTextColor(SkinManager
                    .getColor(R.color.setting_custom_bplusc_button_textcolor));
            owner.wlanFirstOff.setBackgroundDrawable(null);
            owner.wlanFirstOff.setTextColor(SkinManager
                    .getColor(R.color.setting_custom_bplusc_textview_textcolor));
        } else {
            owner.wlanFirstEnabled = true;
            owner.wlanFirstOn.setBackgroundDrawable(null);
            owner.wlanFirstOn.setTextColor(SkinManager
                    .getColor(R.color.setting_custom_bplusc_textview_textcolor));
            owner.wlanFirstOff.setBackgroundDrawable(SkinManager
                    .getDrawable(R.drawable.setting_white_button_bg));
            owner.wlanFirstOff.setTextColor(SkinManager
                    .getColor(R.color.setting_custom_bplusc_button_textcolor));
        }

        // The new value is saved and committed on every click, whichever branch ran.
        ReaderPreferences.setWlanFirst(owner.wlanFirstEnabled);
        ReaderPreferences.commit();
    }

}
