/*
 * Only records an autoLogin result in resultType and responseCode and calls setCancelled;
 * LoginResultHandler replays that result to dialogHandler when it gets what 200.
 */
package com.obletec.bplusc.bookshelf;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.login.LoginFailureDialogs;

/**
 * 记录自动登录的结果
 */
final class StatusHandler extends Handler {
	final LoginHelper owner;
	
	StatusHandler(LoginHelper loginHelper) {
		owner = loginHelper;
	}

	@Override
	public final void handleMessage(Message msg) {
		owner.resultType = msg.what;
		owner.responseCode = msg.arg1;
		LoginFailureDialogs.setCancelled();
	}
}
