/*
 * Refreshes the non-mobile password retrieval screen's skin when the skin switch broadcast
 * arrives. The action is compared ignoring case, and any other action returns without doing
 * anything.
 */
package com.obletec.bplusc.layout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NonMobileSkinReceiver extends BroadcastReceiver {

    final NonMobileUserRetrievePassword password;

    NonMobileSkinReceiver(NonMobileUserRetrievePassword nonMobileUserRetrievePassword) {
        this.password = nonMobileUserRetrievePassword;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!"SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs".equalsIgnoreCase(intent.getAction())) {
            return;
        }
        this.password.refreshSkin();
    }
}
