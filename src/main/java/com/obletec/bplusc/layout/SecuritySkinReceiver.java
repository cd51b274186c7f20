/*
 * Refreshes the security setting screen's skin on the skin switch broadcast. Here the action must
 * match exactly, case included, or nothing happens.
 */
package com.obletec.bplusc.layout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SecuritySkinReceiver extends BroadcastReceiver {

    final WLanSetMySecurity security;

    SecuritySkinReceiver(WLanSetMySecurity wLanSetMySecurity) {
        this.security = wLanSetMySecurity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs".equals(intent.getAction())) {
            this.security.refreshSkin();
        }
    }
}
