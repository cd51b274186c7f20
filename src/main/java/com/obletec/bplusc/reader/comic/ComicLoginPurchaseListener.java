/*
 * Purchase button handler for the order dialog: it dismisses the dialog first, then logs in with
 * the reader's purchaseTask when online, or shows a network error toast when offline.
 */
package com.obletec.bplusc.reader.comic;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginHelper;
import com.melderio.client.dsxs.R;

final class ComicLoginPurchaseListener implements View.OnClickListener {
	final ComicReader reader;

	ComicLoginPurchaseListener(ComicReader reader) {
		this.reader = reader;
	}

	@Override
	public void onClick(View view) {
		reader.orderDialog.dismiss();
		if (NetworkMonitor.getInstance(reader.context).isConnected()) {
			LoginHelper.login(reader, reader.purchaseTask);
		} else {
			Toast.makeText(reader.context, reader.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
		}
	}
}
