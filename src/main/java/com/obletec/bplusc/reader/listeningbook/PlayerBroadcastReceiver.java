package com.obletec.bplusc.reader.listeningbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PlayerBroadcastReceiver extends BroadcastReceiver {
    final ListeningBookActivity	activity;

    PlayerBroadcastReceiver(ListeningBookActivity listeningBookActivity) {
	    this.activity = listeningBookActivity;
    }

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Every received intent is forwarded to onPlayerBroadcast; which intents arrive depends on how
		// the receiver is registered.
		this.activity.onPlayerBroadcast(intent);
	}
}
