/*
 * Buy-button click handler: when online it hides the reader menu and passes the reader's buyTask
 * to LoginHelper.login, and when offline it only shows a network error toast.
 */
package com.obletec.bplusc.reader.comic;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginHelper;
import com.melderio.client.dsxs.R;

final class ComicBuyListener implements View.OnClickListener {
	final ComicReader reader;

	ComicBuyListener(ComicReader reader) {
		this.reader = reader;
	}

	@Override
	public void onClick(View view) {
		// The menu stays open when offline.
		if (NetworkMonitor.getInstance(reader.context).isConnected()) {
			reader.readerMenu.hide();
			LoginHelper.login(reader.context, reader.buyTask);
		} else {
			Toast.makeText(reader.context, reader.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
		}
	}
}
