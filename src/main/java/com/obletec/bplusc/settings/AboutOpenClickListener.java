/*
 * Opens the about help screen on click by starting the HelpAbout activity, with the
 * SettingCustomer activity as the launching context.
 */
package com.obletec.bplusc.settings;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.help.HelpAbout;

final class AboutOpenClickListener implements View.OnClickListener {
    final SettingCustomer owner;

    AboutOpenClickListener(SettingCustomer owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Intent helpIntent = new Intent(owner, HelpAbout.class);
        owner.startActivity(helpIntent);
    }
}
