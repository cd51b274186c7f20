/*
 * Continues login once the reminder dialog closes, keyed on msg.what: 1 fetches the catalog keys
 * and then resumes the stored step, 3 leads to upgrade dialog type 2.
 */
package com.obletec.bplusc.bookshelf;

import android.os.Handler;
import android.os.Message;

/**
 * 服务提醒对话框关闭后继续登录流程的handler
 */
final class ActionHandler extends Handler
{
    final LoginHelper owner;

    ActionHandler(LoginHelper loginHelper)
    {
        owner = loginHelper;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what) {
		case 3:
			// loadingStatus 0 means a relogin is running silently, so the outcome is only recorded
			// for handleLoadingStatus to act on later.
			if (owner.loadingStatus != 0) {
				owner.logout();
				LoginHelper.showUpgradeDialog(2);
			} else {
				owner.loadingStatus = 3;
			}
			break;
		case 1:
			owner.requestNewspaperKeys();
			if (owner.loadingStatus == 0) {
				owner.loadingStatus = 1;
			} else {
				if (owner.pendingIntent != null) {
					if (!owner.pendingIntent.getBooleanExtra("isPushInf", false)) {
						owner.logout();
					}
				}
				owner.continueLogin();
			}
			break;
		}
    }
}
