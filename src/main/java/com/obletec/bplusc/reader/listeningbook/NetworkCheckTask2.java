package com.obletec.bplusc.reader.listeningbook;

import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginTask;
import com.melderio.client.dsxs.R;

/**
 * Login task that checks connectivity before calling continuePlayback with true.
 */
final class NetworkCheckTask2 extends LoginTask {
	final ListeningBookActivity activity;

	NetworkCheckTask2(ListeningBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void execute() {
		// With no connection, only the toast is shown and continuePlayback is never called.
		if (!NetworkMonitor.getInstance(activity.context).isConnected()) {
			Toast.makeText(activity.context, activity.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
		} else {
			activity.continuePlayback(true);
		}
	}
}
