/*
 * Sorts built scan results with HotspotComparator, which reads the current network's name from a
 * HotspotListActivity, and checks the resulting name order.
 */
package com.renvilia.reader.wifi.connecter;

import static org.junit.Assert.assertEquals;

import android.net.wifi.ScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowScanResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The hotspot list's order: the current network first (as the device names it, in quotes), then
 * the stronger signal, then the name regardless of case.
 */
@RunWith(RobolectricTestRunner.class)
public class HotspotOrderTest {

    private static ScanResult hotspot(String ssid, int rssi) {
        // Only the SSID and the signal level vary between results; the BSSID, the capabilities and
        // the 2412 frequency are the same for all.
        return ShadowScanResult.newInstance(ssid, "00:00:00:00:00:01", "[ESS]", rssi, 2412);
    }

    @Test
    public void currentFirstThenStrongerThenByName() {
        HotspotListActivity list = new HotspotListActivity();
        // Quoted, the way the device reports its current SSID, yet it matches the unquoted scan
        // name "weak".
        list.lastSsid = "\"weak\"";
        List<ScanResult> results = new ArrayList<ScanResult>();
        results.add(hotspot("Zeta", -40));
        results.add(hotspot("mid", -70));
        results.add(hotspot("weak", -95));
        results.add(hotspot("alpha", -45));
        Collections.sort(results, new HotspotComparator(list));
        List<String> names = new ArrayList<String>();
        for (ScanResult r : results) {
            names.add(r.SSID);
        }
        // "weak" comes first despite the weakest signal of -95. "alpha" (-45) comes before "Zeta"
        // (-40), so those two are ordered by name and not by raw rssi alone, and "mid" (-70) comes
        // after both.
        assertEquals("[weak, alpha, Zeta, mid]", names.toString());
    }
}
