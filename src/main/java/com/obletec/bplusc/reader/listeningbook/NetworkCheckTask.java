/*
 * Login task that, when run, opens the share dialog if the network is connected. If it is not
 * connected, the task shows a network-error toast and unmarks the toolbar's share item. Cancelling
 * also unmarks that item.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginTask;
import com.melderio.client.dsxs.R;

final class NetworkCheckTask extends LoginTask {
    final ListeningBookActivity	activity;

    NetworkCheckTask(ListeningBookActivity listeningBookActivity) {
	    this.activity = listeningBookActivity;
    }

	@Override
	public final void execute() {
		if (!NetworkMonitor.getInstance(this.activity.context).isConnected()) {
			Toast.makeText(this.activity.context, this.activity.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
			this.activity.toolBar.setShareSelected(false);
		} else {
			// A new dialog is built only when none exists or the current one is not showing, so
			// repeated runs do not stack dialogs.
			if (this.activity.shareDialog == null || !this.activity.shareDialog.isShowing()) {
				this.activity.shareDialog = new ListeningBookDialogImpl(this.activity, this.activity.context, this.activity.bookName, this.activity.bookId, "1", this.activity.chapterId, this.activity.contentId, this.activity.shareSource, "5");
				this.activity.shareDialog.show();
			}
		}
	}

	@Override
	public final void onCancel() {
		this.activity.toolBar.setShareSelected(false);
		super.onCancel();
	}
}
