/*
 * Refreshes the mobile password retrieval screen's skin when the skin switch broadcast arrives.
 * The action check ignores case, and any other action returns before the refresh.
 */
package com.obletec.bplusc.layout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RetrievePasswordSkinReceiver extends BroadcastReceiver {

    final MobileUserRetrievePassword password;

    RetrievePasswordSkinReceiver(MobileUserRetrievePassword mobileUserRetrievePassword) {
        this.password = mobileUserRetrievePassword;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!"SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs".equalsIgnoreCase(intent.getAction())) {
            return;
        }
        this.password.refreshSkin();
    }
}
