/*
 * Refreshes the final registration screen's skin on the skin switch broadcast. The action is
 * matched ignoring case, and any other action is ignored.
 */
package com.obletec.bplusc.layout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RegisterEndSkinReceiver extends BroadcastReceiver {

    final WLanRegisterEnd end;

    RegisterEndSkinReceiver(WLanRegisterEnd wLanRegisterEnd) {
        this.end = wLanRegisterEnd;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!"SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs".equalsIgnoreCase(intent.getAction())) {
            return;
        }
        this.end.refreshSkin();
    }
}
