package com.alretix.wifi.connecter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Connecting to one saved network enables it alone; the background service then enables every
 * saved network again on the first network state that is not a disconnect or a scan, and stops.
 */
@RunWith(RobolectricTestRunner.class)
public class ReenableSavedNetworksTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void savedNetworksAreEnabledAgainOnceConnected() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("CMReader", Context.MODE_PRIVATE).edit().putBoolean("wlan_first", true).commit();
        AppHost host = new AppHost(System.out);
        // Wi-Fi on but no network: WLAN first opens the hotspot list at once
        host.dropNetwork();
        int office = host.hotspot("office", "[WPA2-PSK-CCMP]", -60, true);
        int lab = host.hotspot("lab", "[WPA2-PSK-CCMP]", -70, true);
        host.start();
        host.run("tap office\ntap 连接\n");
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        assertEquals(office, (int) shadowOf(wm).getLastEnabledNetwork().first);
        assertFalse(shadowOf(wm).isNetworkEnabled(lab));
        assertNotNull(host.service(ReenableAllApsWhenNetworkStateChanged.BackgroundService.class));

        // a disconnect does not count
        host.wifiState(NetworkInfo.DetailedState.DISCONNECTED, null);
        assertFalse(shadowOf(wm).isNetworkEnabled(lab));

        host.wifiState(NetworkInfo.DetailedState.CONNECTED, "office");
        assertTrue(shadowOf(wm).isNetworkEnabled(lab));
        assertFalse(shadowOf(wm).getLastEnabledNetwork().second);
        assertNull(host.service(ReenableAllApsWhenNetworkStateChanged.BackgroundService.class));
    }
}
