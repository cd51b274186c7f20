/*
 * Reloads the channel navigation it was built with when the authenticate-success broadcast
 * arrives; any other action is ignored.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AuthenticateSuccessReceiver extends BroadcastReceiver {
    final ChannelNavigationView navigation;

    AuthenticateSuccessReceiver(ChannelNavigationView channelNavigationView) {
        navigation = channelNavigationView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The action is matched without regard to letter case.
        if (intent.getAction().equalsIgnoreCase("AUTHENTICATE_SUCCESS_com.melderio.client.dsxs")) {
            this.navigation.reloadChannels();
        }
    }
}
