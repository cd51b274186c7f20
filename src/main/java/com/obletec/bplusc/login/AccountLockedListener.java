package com.obletec.bplusc.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Result handler of the "account locked" dialog (code 7075): retry (1) is forwarded as 202, which
 * starts the login again; cancel (-1) is forwarded as -1.
 */
final class AccountLockedListener extends Handler {
	private final Handler handler;
	private final Activity activity;

	AccountLockedListener(Handler handler, Activity activity) {
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			if (handler != null)
				handler.sendEmptyMessage(-1);
			break;
		case 1:
			if (handler != null)
				handler.sendEmptyMessage(202);
			break;
		}
		super.handleMessage(msg);
	}
}
