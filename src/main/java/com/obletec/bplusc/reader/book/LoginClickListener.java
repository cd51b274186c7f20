/*
 * On a click in the login dialog, closes the dialog. If the network monitor reports a connection,
 * it starts a login with the reader's login task; otherwise it shows a long network error toast.
 */
package com.obletec.bplusc.reader.book;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginHelper;
import com.melderio.client.dsxs.R;

final class LoginClickListener implements View.OnClickListener {
	final BookReader reader;

    LoginClickListener(BookReader reader) {
        this.reader = reader;
    }

	@Override
	public void onClick(View v) {
		// The dialog is closed before the network check, so it closes in both branches and an
		// offline click does not leave it open.
		this.reader.loginDialog.dismiss();

		if (NetworkMonitor.getInstance(BookReader.appContext).isConnected()) {
			LoginHelper.login(this.reader, this.reader.loginTask);
		} else {
			Toast.makeText(this.reader.context,
					this.reader.getString(R.string.network_error_hint),
					Toast.LENGTH_LONG).show();
		}
	}
};
