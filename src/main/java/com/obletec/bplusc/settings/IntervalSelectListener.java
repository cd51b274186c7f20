/*
 * Applies the screen-off timeout picked in a list widget. It maps the position to a value, keeps
 * it in the owner, saves and commits it to ReaderPreferences, and passes it to ScreenSettings for
 * the owner activity.
 */
package com.obletec.bplusc.settings;

import android.view.View;
import android.widget.AdapterView;

import com.obletec.bplusc.config.ReaderPreferences;

final class IntervalSelectListener implements AdapterView.OnItemSelectedListener {
    final SettingCustomer owner;

    IntervalSelectListener(SettingCustomer owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(final AdapterView<?> parent,
            final View view, final int position, final long id) {
        // timeout values in milliseconds; the first entry never turns the screen off
        switch (position) {
        case 0:
            owner.screenOffTimeout = Integer.MAX_VALUE;
            break;
        case 1:
            owner.screenOffTimeout = 15000;
            break;
        case 2:
            owner.screenOffTimeout = 30000;
            break;
        case 3:
            owner.screenOffTimeout = 60000;
            break;
        case 4:
            owner.screenOffTimeout = 120000;
            break;
        case 5:
            owner.screenOffTimeout = 600000;
            break;
        }

        // A position outside 0 to 5 keeps the previous screenOffTimeout, which is still saved and
        // applied again. For example, position 3 gives 60000, one minute.
        ReaderPreferences.setScreenOffTimeout(owner.screenOffTimeout);
        ReaderPreferences.commit();
        ScreenSettings.setScreenOffTimeout(owner, owner.screenOffTimeout);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
