package com.obletec.bplusc.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TtsSkinSwitchReceiver extends BroadcastReceiver {
    final TTSManagement manager;

    TtsSkinSwitchReceiver(TTSManagement tTSManagement) {
        this.manager = tTSManagement;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // The action is compared ignoring case. Only this action reapplies the skin and then calls
        // the static applyItemSkin.
        if ("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs".equalsIgnoreCase(intent.getAction())) {
            TTSManagement.applyTitleSkin(this.manager);
            TTSManagement.applyItemSkin();
        }
    }
}
