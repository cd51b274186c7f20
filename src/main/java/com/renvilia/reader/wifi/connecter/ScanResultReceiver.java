package com.renvilia.reader.wifi.connecter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收wifi扫描结果广播
 */
final class ScanResultReceiver extends BroadcastReceiver
{
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		WifiConnectManager.onScanResultsAvailable(context);
	}
}
