/*
 * Callback for a resent login. On success it reloads the current contentId. On failure it shows a
 * short network-error toast and finishes the activity.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.widget.Toast;

import com.obletec.bplusc.login.LoginResendCallback;
import com.melderio.client.dsxs.R;

final class ResendLoginCallback implements LoginResendCallback {
    final ListeningBookActivity	activity;

    ResendLoginCallback(ListeningBookActivity listeningBookActivity) {
	    this.activity = listeningBookActivity;
    }

	@Override
	public final void resendRequest(boolean result) {
		if (result) {
			this.activity.loadContent(this.activity.contentId);
		} else {
			Toast.makeText(this.activity, this.activity.getString(R.string.network_error_hint), Toast.LENGTH_SHORT).show();
			this.activity.finish();
		}
	}
}
