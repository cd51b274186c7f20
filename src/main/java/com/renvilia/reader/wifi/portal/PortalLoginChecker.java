package com.renvilia.reader.wifi.portal;

import android.os.Handler;

public final class PortalLoginChecker
{
	/**
	 * Static, so every check thread reads its results from this one client.
	 */
	static PortalHttpClient httpClient = new PortalHttpClient();
	static int retryCount = 3;

	public static void startLoginCheck(final Handler resultHandler)
	{
		new LoginCheckThread(resultHandler).start();
	}
}
