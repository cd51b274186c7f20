/*
 * Forwards battery-change broadcasts to the reader page. Each received intent's level extra goes
 * to PageContentView's static updateBatteryLevel.
 */
package com.obletec.bplusc.reader.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//电池电量变化接收处理
final class BatteryLevelReceiver extends BroadcastReceiver
{
	final PageContentView owner;

	BatteryLevelReceiver(PageContentView pageContentView)
	{
		owner = pageContentView;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
        // A missing level extra yields 0, which is then passed on as the battery level.
        int level = intent.getIntExtra("level", 0);
        intent.getIntExtra("icon-small", 0);
        
        PageContentView.updateBatteryLevel(level);
	}
	
}
