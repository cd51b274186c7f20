/*
 * Makes the main page send its request again when the refresh action arrives; unlike the other
 * receivers here, the action match is exact and case-sensitive.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshBroadcastReceiver extends BroadcastReceiver {
    final MainPageView screen;

    RefreshBroadcastReceiver(MainPageView mainPageView) {
        screen = mainPageView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("bookmainpage.action.refresh".equals(intent.getAction())) {
            screen.sendRequest();
        }
    }
}
