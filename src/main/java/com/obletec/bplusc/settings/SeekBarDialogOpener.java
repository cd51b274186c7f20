/*
 * Opens the brightness dialog on click. It enables the helper's seek bar, shows the owner's dialog
 * with id 1, then attaches a ProgressSeekListener so that later seek-bar moves change the
 * brightness.
 */
package com.obletec.bplusc.settings;

import android.view.View;

final class SeekBarDialogOpener implements View.OnClickListener {
    final SettingCustomer owner;

    SeekBarDialogOpener(SettingCustomer owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.nativeDialogHelper
                .enableSeekBar();
        owner.showDialog(1);
        ProgressSeekListener progressSeekListener = new ProgressSeekListener(
                this);
        owner.nativeDialogHelper
                .setSeekBarListener(progressSeekListener);
    }
}
