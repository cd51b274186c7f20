/*
 * Refreshes the registration agreement page's skin on the skin switch broadcast. It compares the
 * action ignoring case and returns early for any other action.
 */
package com.obletec.bplusc.layout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RegisterAgreeSkinReceiver extends BroadcastReceiver {

    final RegisterAgreePage page;

    RegisterAgreeSkinReceiver(RegisterAgreePage registerAgreePage) {
        this.page = registerAgreePage;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!"SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs".equalsIgnoreCase(intent.getAction())) {
            return;
        }
        this.page.refreshSkin();
    }
}
