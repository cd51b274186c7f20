/*
 * Reacts to autoLogin results keyed on msg.what, with msg.arg1 as the detailed response code.
 * Types 1 and 3 may show the reminder dialog, whose outcome goes to actionHandler. Types 2, 4 and
 * 5 show an upgrade, platform-upgrade or failure dialog at once, or, while loadingStatus is 0,
 * only store a status for handleLoadingStatus to replay.
 */
package com.obletec.bplusc.bookshelf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.login.KindlyRemindDialog;
import com.obletec.bplusc.login.LoginFailureDialogs;
import com.obletec.bplusc.util.Logger;

final class DialogResultHandler extends Handler {
	final LoginHelper owner;
	
	DialogResultHandler(LoginHelper loginHelper) {
		owner = loginHelper;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (LoginHelper.context != null && LoginHelper.instance != null) {
			int type = msg.what;
			int res = msg.arg1;
			Logger.info("LocalLoginUtil", "resultType=" + type
				+ ",responseCode=" + msg.arg1);
			switch (type) {
			case 1:
				KindlyRemindDialog.launchIfNeeded(LoginHelper.context,
					owner.actionHandler, 1);
				break;
			case 2:
				if (owner.loadingStatus != 0) {
					owner.logout();
					LoginHelper.showUpgradeDialog(1);
				} else {
					owner.loadingStatus = 2;
				}
				break;
			case 3:
				KindlyRemindDialog.launchIfNeeded(LoginHelper.context,
					owner.actionHandler, 1);
				break;
			case 4:
				if (owner.loadingStatus != 0) {
					owner.logout();
					LoginFailureDialogs.showPlatformUpgrade(LoginHelper.context,
						owner.loginResultHandler);
				} else {
					owner.loadingStatus = 4;
				}
				break;
			case 5:
				if (owner.loadingStatus != 0) {
					owner.logout();
					LoginFailureDialogs.showLoginFailed((Activity)LoginHelper.context,
						res, owner.loginResultHandler);
				} else {
					// A failure during a silent relogin is stored as -1, so the next
					// handleLoadingStatus call tries the auto login again instead of showing an
					// error.
					owner.loadingStatus = -1;
				}
				break;
			}
		}
	}
}
