/*
 * Opens skin management on click by starting the SkinManagement activity from the settings
 * activity.
 */
package com.obletec.bplusc.settings;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.plugin.SkinManagement;

final class SkinManagementOpener implements View.OnClickListener {
    final SettingCustomer owner;

    SkinManagementOpener(SettingCustomer owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Intent skinIntent = new Intent(owner, SkinManagement.class);
        owner.startActivity(skinIntent);
    }
}
