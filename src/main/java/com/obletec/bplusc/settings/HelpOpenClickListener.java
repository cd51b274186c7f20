/*
 * Opens the main help page on click by starting the HelpMainPage activity, using the settings
 * activity as the context.
 */
package com.obletec.bplusc.settings;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.help.HelpMainPage;

final class HelpOpenClickListener implements View.OnClickListener {
    final SettingCustomer owner;

    HelpOpenClickListener(SettingCustomer owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Intent helpIntent = new Intent(owner, HelpMainPage.class);
        owner.startActivity(helpIntent);
    }
}
