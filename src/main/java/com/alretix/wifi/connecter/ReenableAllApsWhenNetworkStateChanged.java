package com.alretix.wifi.connecter;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Re-enables every saved access point once the network state settles again.
 */
public class ReenableAllApsWhenNetworkStateChanged
{
	/**
	 * Listens for network state changes until all saved access points were re-enabled once.
	 */
	public static class BackgroundService extends Service
	{
		/** Set once the saved access points were re-enabled. */
		boolean reenabled;

		private WifiStateReceiver receiver;

		@Override
		public void onCreate()
		{
			super.onCreate();
			this.receiver = new WifiStateReceiver(this);
			registerReceiver(this.receiver, new IntentFilter("android.net.wifi.STATE_CHANGE"));
		}

		@Override
		public void onDestroy()
		{
			super.onDestroy();
			unregisterReceiver(this.receiver);
		}

		@Override
		public IBinder onBind(Intent intent)
		{
			return null;
		}
	}
}
