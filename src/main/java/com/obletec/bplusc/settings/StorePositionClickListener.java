/*
 * Switches the download store position between "phone" and "sdcard" on click. It swaps the styling
 * of the two mode buttons with SkinManager colours and drawables, shows a toast and commits the
 * result to ReaderPreferences. If external storage is not mounted, it forces "phone" instead. A
 * DownloadContentPresenter built with DOWNLOAD_ALL_PAUSE sends its request only in the mounted
 * case, where the position actually flips.
 */
package com.obletec.bplusc.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

final class StorePositionClickListener implements View.OnClickListener {
    final SettingCustomer owner;

    StorePositionClickListener(SettingCustomer owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Created on every click, but its request is sent only in the mounted branch below.
        DownloadContentPresenter downloadContentPresenter = new DownloadContentPresenter(
                owner, null,
                DownloadAction.DOWNLOAD_ALL_PAUSE);
        if (SettingCustomer.isExternalStorageMounted()) {
            // Any stored value other than "phone", including "sdcard", takes the else branch and
            // becomes "phone". storePosition must be non-null here, because equals is called on
            // it.
            if (owner.storePosition.equals("phone")) {
                // The newly chosen mode's button gets no background and the text-view colour. The
                // other button gets the white button background and the button text colour. For
                // example, switching to "sdcard" leaves sdModeButton plain and gives
                // phoneModeButton the white background.
                owner.sdModeButton
                        .setBackgroundDrawable(null);
                owner
                        .sdModeButton
                        .setTextColor(SkinManager
                                .getColor(R.color.setting_custom_bplusc_textview_textcolor));
                owner.phoneModeButton
                        .setBackgroundDrawable(SkinManager
                                .getDrawable(R.drawable.setting_white_button_bg));
                owner
                        .phoneModeButton
                        .setTextColor(SkinManager
                                .getColor(R.color.setting_custom_bplusc_button_textcolor));
                owner.storePosition = "sdcard";
                Toast
                        .makeText(
                                owner,
                                owner
                                        .getString(R.string.settings_store_position_sdcard),
                                Toast.LENGTH_SHORT).show();
            } else {
                owner.sdModeButton
                        .setBackgroundDrawable(SkinManager
                                .getDrawable(R.drawable.setting_white_button_bg));
                owner
                        .sdModeButton
                        .setTextColor(SkinManager
                                .getColor(R.color.setting_custom_bplusc_button_textcolor));
                owner.phoneModeButton
                        .setBackgroundDrawable(null);
                owner.phoneModeButton
                        .setTextColor(SkinManager
                                .getColor(R.color.setting_custom_bplusc_textview_textcolor));
                owner.storePosition = "phone";
                Toast
                        .makeText(
                                owner,
                                owner
                                        .getString(R.string.settings_store_position_phone),
                                Toast.LENGTH_SHORT).show();
            }
            // Sent with a null Bundle after each switch, before the new position is saved and
            // committed.
            downloadContentPresenter.sendRequest((Bundle) null);
            ReaderPreferences.setSettingStorePosition(owner.storePosition);
            ReaderPreferences.commit();
        } else {
            // Without mounted external storage, the buttons are styled as for "phone" whatever the
            // previous choice was, and the discard toast shows on every such click.
            owner.sdModeButton
                    .setBackgroundDrawable(SkinManager
                            .getDrawable(R.drawable.setting_white_button_bg));
            owner
                    .sdModeButton
                    .setTextColor(SkinManager
                            .getColor(R.color.setting_custom_bplusc_button_textcolor));
            owner.phoneModeButton
                    .setBackgroundDrawable(null);
            owner.phoneModeButton
                    .setTextColor(SkinManager
                            .getColor(R.color.setting_custom_bplusc_textview_textcolor));
            // Only a previous "sdcard" value is marked for reset. The literal is the receiver, so
            // a null storePosition does not fail here.
            if ("sdcard".equals(owner.storePosition)) {
                SettingCustomer.markStorePositionNeedsReset(owner);
            }
            Toast.makeText(owner,
                    owner.getString(R.string.settings_store_discard),
                    Toast.LENGTH_SHORT).show();
            // Set to "phone" and committed even when it already held that value.
            owner.storePosition = "phone";
            ReaderPreferences.setSettingStorePosition(owner.storePosition);
            ReaderPreferences.commit();
        }
    }
}
