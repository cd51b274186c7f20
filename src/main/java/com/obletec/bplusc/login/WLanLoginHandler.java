/*
 * Relays dialog results to an outer handler. Message -1 is forwarded as -1. Message 1 is forwarded
 * as 1 and also starts WLanLogin from the stored activity. Other what values reach only the base
 * handler.
 */
package com.obletec.bplusc.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.layout.WLanLogin;
import com.obletec.bplusc.util.Logger;

// WLan 处理函数
final class WLanLoginHandler extends Handler 
{
	private final Handler handler;
	/**
	 * Must be non-null whenever message 1 arrives, since it launches the login screen.
	 */
	private final Activity activity;
	
	WLanLoginHandler(Handler ctx, Activity ac)
	{
		handler = ctx;
		activity = ac;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case -1:
			if(handler != null)
				handler.sendEmptyMessage(-1);
			break;
		case 1:
			if(handler != null)
				handler.sendEmptyMessage(1);
			Logger.error("zhao lin", "open WLanLogin activityAlertDialogForLogin:698");
			Intent intent = new Intent(activity,WLanLogin.class);
			activity.startActivity(intent);
			break;
		}
		super.handleMessage(msg);
	}
}
