/*
 * Login task that shows the reader's progress indicator when the network is connected, and the
 * network error toast otherwise.
 */
package com.obletec.bplusc.reader.mag;

import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginTask;
import com.melderio.client.dsxs.R;

/**
 * 登录后显示进度的任务
 * 
 */
final class MagazineRefreshTask extends LoginTask {

	final MagazineReader reader;

	MagazineRefreshTask(MagazineReader reader) {
		this.reader = reader;
	}

	public final void execute() {
		if (!NetworkMonitor.getInstance(this.reader.context).isConnected()) {
			Toast.makeText(this.reader.context, this.reader.getString(R.string.network_error_hint),
					Toast.LENGTH_LONG).show();
		} else {
			reader.showProgress();
		}
	}
}
