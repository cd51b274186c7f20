/*
 * Saves the brightness dialog. On click it closes the dialog, copies the brightness and night-mode
 * values from the owner's nativeDialogHelper into the owner's fields, and writes both to
 * ReaderPreferences.
 */
package com.obletec.bplusc.settings;

import android.view.View;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class DialogSaveClickListener implements View.OnClickListener {
    final SettingCustomer owner;
    private final CustomAlertDialog builder;

    DialogSaveClickListener(SettingCustomer owner,
            CustomAlertDialog builder) {
        this.owner = owner;
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        builder.dismiss();
        owner.brightness = owner.nativeDialogHelper
                .getBrightnessValue();
        owner.autoBrightness = owner.nativeDialogHelper.getNightMode();

        // The brightness value goes to setNightSetting, and the getNightMode result goes to
        // setSettingReaderMode. There is one commit after both setters.
        ReaderPreferences.setNightSetting(owner.brightness);
        ReaderPreferences
                .setSettingReaderMode(owner.autoBrightness);
        ReaderPreferences.commit();
    }
}
