/*
 * Cancel callback for the player that logs the call, then runs cancelLoading before closePlayer,
 * so loading is stopped while the player is still open.
 */
package com.obletec.bplusc.reader.listeningbook;

import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.view.CancelListener;

/**
 * Cancel hook that runs cancelLoading before closing the player.
 */
final class CancelActionListener implements CancelListener {
	final ListeningBookActivity activity;

	CancelActionListener(ListeningBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void cancel() {
		Logger.debug("ListeningBook", "cancel()");
		activity.cancelLoading();
		activity.closePlayer();
	}
}
