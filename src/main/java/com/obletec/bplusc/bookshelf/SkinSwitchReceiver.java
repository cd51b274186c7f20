/*
 * Forwards the skin-switch broadcast to the activity's updateUIResource; every other action is
 * ignored.
 */
package com.obletec.bplusc.bookshelf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SkinSwitchReceiver extends BroadcastReceiver {
    final LocalBookShelfFascicleList activity;

    SkinSwitchReceiver(LocalBookShelfFascicleList activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // equals is called on the constant, so a null action just fails the test.
        if ("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs"
                .equals(intent.getAction())) {
            this.activity.updateUIResource();
        }
    }
}
