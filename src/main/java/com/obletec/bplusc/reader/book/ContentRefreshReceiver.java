/*
 * Broadcast receiver that reloads the reader page content by calling its owner's refreshContent.
 */
package com.obletec.bplusc.reader.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//内容刷新广播接收处理
final class ContentRefreshReceiver extends BroadcastReceiver
{
	final PageContentView owner;

	ContentRefreshReceiver(PageContentView pageContentView)
	{
		owner = pageContentView;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		// There is no action check, so every broadcast delivered here triggers a refresh.
		owner.refreshContent();
	}
}
