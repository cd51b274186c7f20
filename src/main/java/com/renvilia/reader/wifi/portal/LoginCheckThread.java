/*
 * Checks in the background whether the network needs a portal login. One GET of the check URL is
 * mapped to -1 (login needed), 0 (already logged in) or -2 (unknown or failed). The result is sent
 * as arg1 of a CMCC_CONNECT_TO_NET message to the given handler, using the shared client and retry
 * count from PortalLoginChecker.
 */
package com.renvilia.reader.wifi.portal;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.util.Logger;
import com.renvilia.reader.wifi.connecter.WifiEvent;

// 后台检测CMCC是否需要登录, 结果通过Handler返回
final class LoginCheckThread extends Thread
{
	private final Handler handler;

	LoginCheckThread(final Handler handler)
	{
		super();
		this.handler = handler;
	}

	@Override
	public final void run()
	{
		final Message msg = new Message();
		msg.what = WifiEvent.CMCC_CONNECT_TO_NET.ordinal();

		int result = -2;

		// With retryCount at 0 or below, no request is made and the result stays -2.
		if ((PortalLoginChecker.retryCount > 0) && PortalLoginChecker.httpClient.sendGet(PortalLoginChecker.getCheckUrl()))
		{
			// A 301, or a 302 whose Location lacks the marker, falls to the else branch; sendGet
			// fills the body only on 200, so the body is null there and the result stays -2.
			if ((PortalLoginChecker.httpClient.getResponseCode() == 302) && (PortalLoginChecker.httpClient.getRedirectLocation().indexOf("CMCC") >= 0))
			{
				// 被重定向到CMCC登录页面
				result = -1;
			}
			else
			{
				final String responseContent = PortalLoginChecker.httpClient.getResponseBody();
				final String site = PortalLoginChecker.httpClient.getHost2();
				if ((responseContent != null) && (site != null))
				{
					// Counts as logged in only when the response came from the check URL's own
					// host and the body holds the expected marker text.
					if (Uri.parse(PortalLoginChecker.getCheckUrl()).getHost().equalsIgnoreCase(site) && (responseContent.indexOf("030173") >= 0))
					{
						Logger.error("AnthenPortal", "Already loginned!~");
						result = 0;
					}
				}
			}
		}

		if (0 == result)
		{
			Logger.error("checkCmccLogin", "doCmccConnToInternet cmcc connect");
			msg.arg1 = 0;
		}
		else if (-1 == result)
		{
			Logger.error("checkCmccLogin", "doCmccConnToInternet cmcc not connect");
			msg.arg1 = -1;
		}
		else if (-2 == result)
		{
			msg.arg1 = -2;
		}
		handler.sendMessage(msg);
	}
}
