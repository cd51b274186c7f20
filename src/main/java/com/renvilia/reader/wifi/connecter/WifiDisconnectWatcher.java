package com.renvilia.reader.wifi.connecter;

import android.net.wifi.ScanResult;
import android.os.Message;

/**
 * Counts three-second waits in WifiConnectManager.retryCount until the connection attempt is
 * cancelled. Each time the count passes 5, it posts WIFI_DISCONNECTED with the scan result.
 */
public final class WifiDisconnectWatcher implements Runnable
{
	private ScanResult scanResult = null;

	public WifiDisconnectWatcher(ScanResult sr)
	{
		this.scanResult = sr;
	}

	@Override
	public final void run()
	{
		try
		{
			WifiConnectManager.setConnectCancelled(false);

			while (WifiConnectManager.isConnectCancelled() == false)
			{
				// Starting from 0, six sleeps (about 18 s) raise the count to 6; the message is
				// then sent and the count reset.
				if (WifiConnectManager.retryCount > 5)
				{
					Message msg = new Message();
					msg.what = WifiEvent.WIFI_DISCONNECTED.ordinal();
					msg.obj = this.scanResult;
					WifiConnectManager.connectHandler.sendMessage(msg);

					WifiConnectManager.retryCount = 0;
				}
				else
				{
					WifiConnectManager.retryCount += 1;
					Thread.sleep(3000);
				}
			}
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
