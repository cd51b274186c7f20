/*
 * Score menu item handler: after a tracking event it hides the menu and runs scoreTask through
 * LoginHelper.login when online, or shows a network error toast when offline.
 */
package com.obletec.bplusc.reader.comic;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginHelper;
import com.melderio.client.dsxs.R;

final class ComicScoreListener implements View.OnClickListener {
	final ComicReader reader;

	ComicScoreListener(ComicReader reader) {
		this.reader = reader;
	}

	@Override
	public void onClick(View view) {
		// Tracked even when the network check then fails.
		reader.startTrackOKEvent("rc_more", "rcm_score", reader.trackInfo);
		if (NetworkMonitor.getInstance(reader.context).isConnected()) {
			reader.readerMenu.hide();
			LoginHelper.login(reader.context, reader.scoreTask);
		} else {
			Toast.makeText(reader.context, reader.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
		}
	}
}
