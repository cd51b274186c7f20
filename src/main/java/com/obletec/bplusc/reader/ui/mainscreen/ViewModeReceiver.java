/*
 * Sets the owning ViewModeLayout's mode from the broadcast action: 1 for the channel-switch action
 * and 2 for the content-display action. Other actions leave the mode unchanged, and matching
 * ignores letter case.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ViewModeReceiver extends BroadcastReceiver {
    final ViewModeLayout layout;

    ViewModeReceiver(ViewModeLayout viewModeLayout) {
        super();
        layout = viewModeLayout;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equalsIgnoreCase("MAIN_SCREEN_VIEW_MODE_CHANGE_TO_RIGHT_CHANNEL_SWITCH_ACTION_com.melderio.client.dsxs")) {
            layout.viewMode = 1;
        } else if (action.equalsIgnoreCase("MAIN_SCREEN_VIEW_MODE_CHANGE_TO_CONTENT_DISPLAY_ACTION_LISTEN_ET_com.melderio.client.dsxs")) {
            layout.viewMode = 2;
        }
    }
}
