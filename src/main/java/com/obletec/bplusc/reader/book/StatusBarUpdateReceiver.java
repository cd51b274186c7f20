/*
 * Broadcast receiver that refreshes the reader status bar on every broadcast it receives, with no
 * check of the action.
 */
package com.obletec.bplusc.reader.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//阅读页状态条刷新广播接收处理
final class StatusBarUpdateReceiver extends BroadcastReceiver
{
	final ReaderStatusBar owner;

	StatusBarUpdateReceiver(ReaderStatusBar readerStatusBar)
	{
		owner = readerStatusBar;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		//更新状态条信息
		owner.updateStatus();
	}
	
}
