/*
 * Broadcast receiver that calls updateUIResource on the FascicleList when the action equals
 * SKIN_SWITCH_BROADCAST suffixed with the application package name; any other action is ignored.
 */
package com.obletec.bplusc.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SkinSwitchReceiver extends BroadcastReceiver {
    final FascicleList cntrl;

    SkinSwitchReceiver(final FascicleList cntrl) {
        this.cntrl = cntrl;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (("SKIN_SWITCH_BROADCAST" + "_com.melderio.client.dsxs").equals(intent.getAction())) {
            this.cntrl.updateUIResource();
        }
    }
}
