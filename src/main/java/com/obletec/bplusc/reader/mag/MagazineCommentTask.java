/*
 * Login task that, when connected, opens a ShareDialog for the reader's contentId and contentName,
 * and otherwise shows the network error toast.
 */
package com.obletec.bplusc.reader.mag;

import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.book.ShareDialog;
import com.melderio.client.dsxs.R;

/**
 * 显示期刊分享对话框的任务
 * 
 */
final class MagazineCommentTask extends LoginTask {

	final MagazineReader reader;

	MagazineCommentTask(MagazineReader reader) {
		this.reader = reader;
	}

	public final void execute() {
		if (!NetworkMonitor.getInstance(this.reader.context)
				.isConnected()) {
			Toast.makeText(
					this.reader,
					this.reader.getString(R.string.network_error_hint),
					Toast.LENGTH_LONG).show();
		} else {
			// A new dialog is built only when none exists or the previous one is no longer
			// showing, so repeated runs do not stack dialogs.
			if (reader.shareDialog == null
					|| !reader.shareDialog.isShowing()) {
				reader.shareDialog = new ShareDialog(
						this.reader, false,
						this.reader.contentId,
						this.reader.contentName, this.reader.contentId);
				reader.shareDialog.show();
			}
		}
	}

}
