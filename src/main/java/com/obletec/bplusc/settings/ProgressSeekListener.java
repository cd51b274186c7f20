/*
 * Changes brightness live while the dialog's seek bar moves. Each progress change goes through
 * nativeDialogHelper.updateBrightness, and the value that method returns is applied to the screen
 * through SettingCustomer.applyScreenBrightness.
 */
package com.obletec.bplusc.settings;

import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SeekBarDialogOpener owner;

    ProgressSeekListener(SeekBarDialogOpener owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        int value = owner.owner.nativeDialogHelper.updateBrightness(
                seekBar, progress);
        SettingCustomer.applyScreenBrightness(owner.owner, value);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
