/*
 * Handles the WLAN broadcasts that WifiConnectManager.registerWifiReceiver subscribes to and
 * updates that class's static fields. A disabled state, from either the custom "wifi_state" action
 * or the system action, clears wifiEnabled. A CONNECTED network state only matters when the
 * WLAN-first preference is on. LocalMainActivity.shouldCheckPortalLogin then picks between two
 * paths: stop the connect watcher and post WIFI_CONNECTED to connectHandler, or start a portal
 * login check through loginHandler. Every other state is ignored.
 */
package com.renvilia.reader.wifi.connecter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.config.ReaderPreferences;
import com.renvilia.reader.wifi.portal.PortalLoginChecker;

/**
 * 接受wifi开关和状态变更消息
 */
final class WifiStateReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("wifi_state")) {
            // A missing extra defaults to 0, which is WIFI_STATE_DISABLING, so it leaves
            // wifiEnabled unchanged.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLED:
                WifiConnectManager.wifiEnabled = false;
                break;
            }
            return;
        }
        if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            DetailedState state = info.getDetailedState();

            // Intermediate states return early with no change.
            if (state == DetailedState.IDLE || state == DetailedState.SCANNING
                    || state == DetailedState.OBTAINING_IPADDR) {
                return;
            }
            if (state == DetailedState.CONNECTED) {
                // With the WLAN-first preference off, a completed connection is ignored entirely.
                if (ReaderPreferences.isWlanFirst()) {
                    WifiManager wifiMng = (WifiManager) context
                            .getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiMng.getConnectionInfo();
                    if (wifiInfo == null)
                        return;
                    // Relies on the LocalMainActivity instance existing when the broadcast
                    // arrives.
                    if (!LocalMainActivity.getInstance().shouldCheckPortalLogin()) {

                        if (WifiConnectManager.connectThread != null) {
                            // Clearing connectThread after the interrupt means a later CONNECTED
                            // broadcast will not interrupt the same thread again.
                            WifiConnectManager.connectCancelled = true;
                            WifiConnectManager.connectThread.interrupt();
                            WifiConnectManager.connectThread = null;
                        }
                        if (WifiConnectManager.connectHandler != null) {
                            // Both branches post the same WIFI_CONNECTED message; only the CMCC
                            // SSID also sets cmccConnected.
                            if (WifiConnectManager.isCmccSsid(wifiInfo.getSSID())) {
                                WifiConnectManager.cmccConnected = true;
                                WifiConnectManager.connectHandler.sendEmptyMessage(WifiEvent.WIFI_CONNECTED
                                        .ordinal());
                            } else {
                                WifiConnectManager.connectHandler.sendEmptyMessage(WifiEvent.WIFI_CONNECTED
                                        .ordinal());
                            }
                        }
                    } else {
                        // On the portal path, cmccConnected is set whatever the SSID, and
                        // reconnectPending is raised before the check starts.
                        WifiConnectManager.reconnectPending = true;
                        WifiConnectManager.cmccConnected = true;

                        PortalLoginChecker.startLoginCheck(WifiConnectManager.loginHandler);
                    }
                }

            } else if (state == DetailedState.DISCONNECTED) {
                // nothing is done on disconnect
            }
            return;
        } else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            // Only DISABLED changes state here; enabling and enabled states leave wifiEnabled as
            // it was.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);

            switch (wifiState) {
            case WifiManager.WIFI_STATE_ENABLING:
                break;
            case WifiManager.WIFI_STATE_DISABLING:
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                WifiConnectManager.wifiEnabled = false;
                break;
            default:
                break;
            }
        }
    }
}
