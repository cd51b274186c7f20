/*
 * Handles a choice in a list widget by setting the owner's download quality, then clearing the
 * pending sync flag, sending the new rate and showing a loading dialog.
 */
package com.obletec.bplusc.settings;

import android.view.View;
import android.widget.AdapterView;

final class CacheSizeSelectListener implements AdapterView.OnItemSelectedListener {
    final SettingCustomer owner;

    CacheSizeSelectListener(SettingCustomer owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(final AdapterView<?> parent,
            final View view, final int position, final long id) {
        // Positions 0, 1 and 2 give 32, 64 and 128. Any other position keeps the previous
        // downloadQuality, but the three calls below still run.
        switch (position) {
        case 0:
            owner.downloadQuality = 32;
            break;
        case 1:
            owner.downloadQuality = 64;
            break;
        case 2:
            owner.downloadQuality = 128;
            break;
        }
        SettingCustomer.clearSyncPending(owner);
        owner.sendDownloadCodeRate();
        owner.showLoadingDialog();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
