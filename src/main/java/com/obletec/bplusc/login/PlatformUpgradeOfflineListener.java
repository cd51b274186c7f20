package com.obletec.bplusc.login;

import android.os.Handler;
import android.view.View;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;

/**
 * "Offline" button of the platform-upgrade dialog: the app goes on offline and the caller gets -1
 * (login given up).
 */
final class PlatformUpgradeOfflineListener implements View.OnClickListener {
	private final CustomAlertDialog dialog;
	private final Handler handler;

	PlatformUpgradeOfflineListener(CustomAlertDialog dialog, Handler handler) {
		this.dialog = dialog;
		this.handler = handler;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		ReaderPreferences.setOffline(true);
		ReaderPreferences.commit();
		if (handler != null) {
			handler.sendEmptyMessage(-1);
		}
	}
}
