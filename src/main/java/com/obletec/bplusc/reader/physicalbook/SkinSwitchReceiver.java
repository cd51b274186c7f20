/*
 * Listens for the skin-switch broadcast and, when the action matches, compared case-insensitively,
 * tells the book abstract screen to apply its skin again. Any other action is ignored.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SkinSwitchReceiver extends BroadcastReceiver {

    private final PhysicalBookAbstract bookAbstract;

    SkinSwitchReceiver(PhysicalBookAbstract bookAbstract) {
        super();
        this.bookAbstract = bookAbstract;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs".equalsIgnoreCase(intent.getAction())) {
            this.bookAbstract.applySkin();
        }
    }
}
