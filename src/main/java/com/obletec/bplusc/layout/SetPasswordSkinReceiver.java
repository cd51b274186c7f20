/*
 * Refreshes the set password screen's skin when the skin switch broadcast arrives. It matches the
 * action with exact, case-sensitive equality.
 */
package com.obletec.bplusc.layout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SetPasswordSkinReceiver extends BroadcastReceiver {

    final SetPassword password;

    SetPasswordSkinReceiver(SetPassword setPassword) {
        this.password = setPassword;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs".equals(intent.getAction())) {
            this.password.refreshSkin();
        }
    }
}
