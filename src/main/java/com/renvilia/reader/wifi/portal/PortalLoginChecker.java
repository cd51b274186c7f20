package com.renvilia.reader.wifi.portal;

import android.os.Handler;

public final class PortalLoginChecker
{
	/**
	 * Static, so every check thread reads its results from this one client.
	 */
	static PortalHttpClient httpClient = new PortalHttpClient();
	static int retryCount = 3;

	/**
	 * The page the check asks for (and the WLAN page opened to log in); the system property
	 * "portal.check.url" overrides it.
	 */
	public static String getCheckUrl()
	{
		return System.getProperty("portal.check.url", "http://www.baidu.com");
	}

	public static void startLoginCheck(final Handler resultHandler)
	{
		new LoginCheckThread(resultHandler).start();
	}
}
