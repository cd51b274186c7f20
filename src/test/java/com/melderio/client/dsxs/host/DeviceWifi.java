package com.melderio.client.dsxs.host;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's Wi-Fi manager (robolectric.properties names it): Robolectric's, except that, as on a
 * device, each caller gets its own copy of the scan results and the signal level follows the rssi
 * (-100 dBm and below: none, -55 and above: full).
 */
@Implements(WifiManager.class)
public class DeviceWifi extends ShadowWifiManager {

    @Implementation
    @Override
    protected List<ScanResult> getScanResults() {
        List<ScanResult> results = super.getScanResults();
        return results == null ? null : new ArrayList<ScanResult>(results);
    }

    @Implementation
    protected static int calculateSignalLevel(int rssi, int numLevels) {
        if (rssi <= -100) {
            return 0;
        }
        if (rssi >= -55) {
            return numLevels - 1;
        }
        return (rssi + 100) * (numLevels - 1) / 45;
    }
}
