/*
 * Opens font management on click by starting the FontManagement activity from the settings
 * activity.
 */
package com.obletec.bplusc.settings;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.plugin.FontManagement;

final class FontManagementOpener implements View.OnClickListener {
    final SettingCustomer owner;

    FontManagementOpener(SettingCustomer owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner, FontManagement.class);
        owner.startActivity(intent);
    }
}
