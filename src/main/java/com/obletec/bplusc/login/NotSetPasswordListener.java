package com.obletec.bplusc.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.layout.WLanRegister;

/**
 * Result handler of the "no password set" dialog (code 7073): -1 is only forwarded; 1 is
 * forwarded and opens WLanRegister, where the password can be set.
 */
final class NotSetPasswordListener extends Handler {
	private final Handler handler;
	private final Activity activity;

	NotSetPasswordListener(Handler handler, Activity activity) {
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
				handler.sendEmptyMessage(1);
			activity.startActivity(new Intent(activity, WLanRegister.class));
			break;
		}
		super.handleMessage(msg);
	}
}
