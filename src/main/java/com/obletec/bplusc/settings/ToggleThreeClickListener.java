/*
 * Flips the owner's continuePlayEnabled flag on click and restyles the continuePlayOn and
 * continuePlayOff buttons to match. It then stores the flag through
 * ReaderPreferences.setListeningBookContinuePlay and commits it.
 */
package com.obletec.bplusc.settings;

import android.view.View;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

final class ToggleThreeClickListener implements View.OnClickListener {
    final SettingCustomer owner;

    ToggleThreeClickListener(SettingCustomer owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // When the flag was true it becomes false, and continuePlayOn takes the white button
        // background and button colour while continuePlayOff goes plain. The other branch mirrors
        // this, so the plain button always shows the new state.
        if (owner.continuePlayEnabled) {
            owner.continuePlayEnabled = false;
            owner.continuePlayOn.setBackgroundDrawable(SkinManager
                    .getDrawable(R.drawable.setting_white_button_bg));
            owner.continuePlayOn.setTextColor(SkinManager
                    .getColor(R.color.setting_custom_bplusc_button_textcolor));
            owner.continuePlayOff.setBackgroundDrawable(null);
            owner.continuePlayOff.setTextColor(SkinManager
                    .getColor(R.color.setting_custom_bplusc_textview_textcolor));
        } else {
            owner.continuePlayEnabled = true;
            owner.continuePlayOn.setBackgroundDrawable(null);
            owner.continuePlayOn.setTextColor(SkinManager
                    .getColor(R.color.setting_custom_bplusc_textview_textcolor));
            owner.continuePlayOff
                    .setBackgroundDrawable(SkinManager
                            .getDrawable(R.drawable.setting_white_button_bg));
            owner.continuePlayOff
                    .setTextColor(SkinManager
                            .getColor(R.color.setting_custom_bplusc_button_textcolor));
        }

        // Runs after either branch, so every click persists the flipped value immediately.
        ReaderPreferences.setListeningBookContinuePlay(owner.continuePlayEnabled);
        ReaderPreferences.commit();
    }
}
