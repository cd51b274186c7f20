/*
 * Handles the two buttons of the DNS-failure dialog. Message -1 forwards -1, dismisses the dialog,
 * and switches the reader to offline with the setting committed. Message 1 forwards 202 and
 * dismisses the dialog. Any other what value reaches only the base handler.
 */
package com.obletec.bplusc.login;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.util.Logger;

/**
 * FaildDnsAlert的事件处理函数
 */
final class FaildDnsAlertHandler extends Handler
{
	/**
	 * May be null; forwarding is then skipped, but dismissal and the offline setting still happen.
	 */
	private final Handler handler;
	FaildDnsAlertHandler(Handler ctx)
	{
		handler = ctx;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case -1:// 设置离线阅读
			if(handler != null)
				handler.sendEmptyMessage(-1);
			NoContextAlertDialog.dismissInstance();
			ReaderPreferences.setOffline(true);
			ReaderPreferences.commit();
			break;
		case 1:// 重新选择网络
			if(handler != null)
				handler.sendEmptyMessage(202);
			Logger.error("dd", "showFaildDNSAlertDialog onClick reSetLastNetType");
			NoContextAlertDialog.dismissInstance();
			break;
		}
		super.handleMessage(msg);
	}
}
