/*
 * Broadcast receiver that updates MoreActionView's skin on the skin-switch action. The action is
 * matched ignoring case, and any other action is dropped.
 */
package com.obletec.bplusc.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SkinSwitchReceiver extends BroadcastReceiver {
    final MoreActionView view;

    SkinSwitchReceiver(MoreActionView moreactionview) {
        super();
        view = moreactionview;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs".equalsIgnoreCase(intent.getAction())) {
            view.updateSkin();
        }
    }
}
