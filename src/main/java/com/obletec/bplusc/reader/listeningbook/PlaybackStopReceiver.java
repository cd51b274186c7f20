/*
 * Broadcast receiver that, on any intent it receives, closes the player UI first and then stops
 * the shared engine.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PlaybackStopReceiver extends BroadcastReceiver {
	final ListeningBookActivity activity;

	PlaybackStopReceiver(ListeningBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.closePlayer();
		ListeningBookActivity.getEngine().stop();
	}
}
