/*
 * Handles WifiEvent.CMCC_CONNECT_TO_NET results. Only an arg1 of -1 while
 * WifiConnectManager.cmccConnected is set brings up the login prompt, and the flag is then
 * cleared, so one result shows at most one prompt.
 */
package com.renvilia.reader.wifi.connecter;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

/*
 * 处理CMCC联网检测结果, 需要登录时显示登录提示框
 */
final class ConnectResultHandler extends Handler
{
	@Override
	public final void handleMessage(final Message msg)
	{
		super.handleMessage(msg);
		
		boolean connFlag = false;
		if ((msg.what == WifiEvent.CMCC_CONNECT_TO_NET.ordinal()) && (msg.arg1 != 0))
		{
			if ((msg.arg1 == -1) && (WifiConnectManager.cmccConnected))
			{
				connFlag = true;
			}
		}

		if (connFlag)
		{
			// Get current connection information
			// 调用wifi提示框
			final WifiManager wifiManager = (WifiManager)WifiConnectManager.appContext.getSystemService(Context.WIFI_SERVICE);
			// The SSID comes from the live connection info at handling time, not from the message.
			final WifiInfo connInfo = wifiManager.getConnectionInfo();
			WifiConnectManager.showLoginPrompt(WifiConnectManager.hostContext, connInfo.getSSID());
			WifiConnectManager.cmccConnected = false;
		}
	}
}
