/*
 * Click handler that records the current playback position as a bookmark and then starts a login
 * that runs the activity's bookmarkLoginTask. In online mode the position comes from the online
 * player, otherwise from ListeningBook.getCurrentPosition. If the needed player is missing, a
 * short toast is shown and nothing else happens. Without a network connection, a long error toast
 * replaces the login.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginHelper;
import com.melderio.client.dsxs.R;

final class BookmarkClickListener implements View.OnClickListener {
    final ListeningBookActivity	activity;

    BookmarkClickListener(ListeningBookActivity listeningBookActivity) {
	    this.activity = listeningBookActivity;
    }

	@Override
	public final void onClick(View v) {
		if (this.activity.isOnline) {
			if (ListeningBookActivity.getEngine().getOnlinePlayer() == null) {
				Toast.makeText(this.activity.context, R.string.listening_bookmark_notuserfull, Toast.LENGTH_SHORT).show();
				return;
			}
			this.activity.bookmarkPosition = ListeningBookActivity.getEngine().getOnlinePlayer().getCurrentPosition();
		} else {
			if (ListeningBookActivity.getEngine().getLocalPlayer() == null) {
				Toast.makeText(this.activity.context, R.string.listening_bookmark_notuserfull, Toast.LENGTH_SHORT).show();
				return;
			}
			// The local player returned here is discarded; the position is read through the static
			// ListeningBook.getCurrentPosition.
			ListeningBookActivity.getEngine().getLocalPlayer();
			this.activity.bookmarkPosition = ListeningBook.getCurrentPosition();
		}
		
		if (NetworkMonitor.getInstance(this.activity.context).isConnected()) {
		    LoginHelper.login(this.activity.context, this.activity.bookmarkLoginTask);
		} else {
            Toast.makeText(this.activity.context, this.activity
                    .getString(R.string.network_error_hint), Toast.LENGTH_LONG)
                    .show();
		}
	}
}
