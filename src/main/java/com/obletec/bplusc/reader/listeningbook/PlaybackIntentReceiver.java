package com.obletec.bplusc.reader.listeningbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Every intent received is forwarded to onPlaybackIntent with no action filter of its own.
 */
final class PlaybackIntentReceiver extends BroadcastReceiver {
	final ListeningBookActivity activity;

	PlaybackIntentReceiver(ListeningBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.onPlaybackIntent(intent);
	}
}
