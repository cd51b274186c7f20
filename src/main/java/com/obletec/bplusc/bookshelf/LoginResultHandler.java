/*
 * Handles button results from the loading and failure dialogs and ignores messages after release:
 * -1 and 1 clear the stored step, 200 replays the result StatusHandler recorded to dialogHandler,
 * 201 shows the failure dialog and cancels authentication, and 202 shows loading and restarts
 * autoLogin.
 */
package com.obletec.bplusc.bookshelf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.login.LoginFailureDialogs;
import com.obletec.bplusc.login.LoginModel;

/**
 * 登录结果的handler
 */
final class LoginResultHandler extends Handler {
	final LoginHelper owner;
	
	LoginResultHandler(LoginHelper loginHelper) {
		owner = loginHelper;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (LoginHelper.context != null && LoginHelper.instance != null) {
			switch (msg.what) {
			case -1:
			case 1:
				owner.clearPending();
				break;
			case 200:
				// 重试登录
				if (owner.dialogHandler != null) {
					Message bMsg = Message.obtain();
					bMsg.what = owner.resultType;
					bMsg.arg1 = owner.responseCode;
					owner.dialogHandler.sendMessage(bMsg);
					// Set to -100 after sending so a later retry cannot replay the same result;
					// -100 matches no case in DialogResultHandler.
					owner.resultType = -100;
					owner.responseCode = -100;
				}
				break;
			case 201:
				// 登录失败
				LoginFailureDialogs.showLoginFailed((Activity)LoginHelper.context,
					-1, owner.loginResultHandler);
				LoginModel.getInstance(LoginHelper.context).cancelAuthenticate2();
				break;
			case 202:
				// 弹loading
				LoginFailureDialogs.showLoginLoading(LoginHelper.context,
					owner.loginResultHandler);
				LoginModel.getInstance(LoginHelper.context).autoLogin(true,
					owner.statusHandler);
				break;
			}
		}
	}
}
