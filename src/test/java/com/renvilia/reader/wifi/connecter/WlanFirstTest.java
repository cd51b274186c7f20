/*
 * Runs the app from a cold start with Wi-Fi off and wlan_first set, then steps through the WLAN
 * prompt and the hotspot list in one AppHost session. The three hotspots are registered before
 * start(): office and cafe with true, keeping their returned network ids, and home with false. The
 * scripted steps depend on their order. The prompt must be answered before the list is on top, and
 * each tap on the list starts from the Wi-Fi state the previous step left.
 */
package com.renvilia.reader.wifi.connecter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.config.ReaderPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * WLAN first at the start: with no network and Wi-Fi off, the "open WLAN?" prompt (its "don't ask
 * again" kept) opens Wi-Fi and the hotspot list; a new network's key is saved and connected, a
 * saved open one forgotten, a saved one connected.
 */
@RunWith(RobolectricTestRunner.class)
public class WlanFirstTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void promptOpensWlanThenTheHotspotListConnects() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the flag is stored before host.start() brings up the
        // prompt that depends on it.
        app.getSharedPreferences("CMReader", Context.MODE_PRIVATE).edit().putBoolean("wlan_first", true).commit();
        AppHost host = new AppHost(System.out);
        host.wifiOff();
        int office = host.hotspot("office", "[WPA2-PSK-CCMP]", -85, true);
        int cafe = host.hotspot("cafe", "[ESS]", -50, true);
        host.hotspot("home", "[WPA2-PSK-CCMP]", -40, false);
        host.start();
        // Passing the screen text as the assertion message shows what was on screen when the check
        // fails.
        assertTrue(host.screen(), host.screen().contains("是否打开WLAN"));

        host.run("tap 不再提示\ntap 确定\n");
        assertFalse(ReaderPreferences.isWlanFirst());
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        assertTrue(wm.isWifiEnabled());
        assertEquals(HotspotListActivity.class, host.top().getClass());
        // stronger first, then by name
        String list = host.screen();
        assertTrue(list, list.indexOf("cafe") < list.indexOf("home") && list.indexOf("home") < list.indexOf("office"));

        host.run("tap home\ntype Password_EditText secret99\ntap 保存\n");
        WifiConfiguration home = null;
        for (WifiConfiguration c : wm.getConfiguredNetworks()) {
            if ("\"home\"".equals(c.SSID)) {
                home = c;
            }
        }
        assertEquals("\"secret99\"", home.preSharedKey);
        // The cast unboxes the shadow's Integer so the call resolves to assertEquals(long, long)
        // and not to an ambiguous overload.
        assertEquals(home.networkId, (int) shadowOf(wm).getLastEnabledNetwork().first);
        assertEquals(HotspotListActivity.class, host.top().getClass());

        host.run("tap cafe\ntap 不保存\n");
        // Answering 不保存 for the saved cafe network must remove its configuration, so the shadow
        // finds nothing under cafe's id.
        assertEquals(null, shadowOf(wm).getWifiConfiguration(cafe));
        assertEquals(HotspotListActivity.class, host.top().getClass());

        host.run("tap office\ntap 连接\n");
        // Connecting to the saved office network enables its existing id; no new configuration is
        // added for it.
        assertEquals(office, (int) shadowOf(wm).getLastEnabledNetwork().first);
        assertTrue(host.screen(), host.screen().contains("正在连接 office"));
    }
}
