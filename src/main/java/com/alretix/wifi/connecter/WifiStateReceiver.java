/*
 * Listens for wifi network-state broadcasts and, on the first one whose detailed state is anything
 * other than disconnected, disconnecting or scanning, enables every configured network and then
 * stops the service passed in. The reenabled flag on that service is shared state that limits the
 * work to a single pass.
 */
package com.alretix.wifi.connecter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.Iterator;

final class WifiStateReceiver
  extends BroadcastReceiver
{
  final ReenableAllApsWhenNetworkStateChanged.BackgroundService service;

  WifiStateReceiver(ReenableAllApsWhenNetworkStateChanged.BackgroundService service)
  {
    this.service = service;
  }
  
  @Override
  public final void onReceive(Context context, Intent intent)
  {
    if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction()))
    {
      // The "networkInfo" extra is cast to NetworkInfo, and only its detailed state decides the
      // branch.
      switch (((NetworkInfo)intent.getParcelableExtra("networkInfo")).getDetailedState())
      {
      case DISCONNECTED:
      case DISCONNECTING:
      case SCANNING:
        break;
      default: 
        // Re-enable every configured network once, then stop the service
        if (!this.service.reenabled)
        {
          // The flag is set before the loop, so any later broadcast reaching this branch does
          // nothing.
          this.service.reenabled = true;
          WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
          Iterator iterator = wifiManager.getConfiguredNetworks().iterator();
          while (iterator.hasNext()) {
            // Passing false enables this network without disabling the others.
            wifiManager.enableNetwork(((WifiConfiguration)iterator.next()).networkId, false);
          }
          this.service.stopSelf();
        }
        break;
      }
    }
  }
}
