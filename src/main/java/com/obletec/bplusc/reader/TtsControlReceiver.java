/*
 * Receiver for the notification's start and pause broadcasts. Each listener in the notification
 * manager's set gets onTtsStart or onTtsPause, and other actions are ignored. Every entry in that
 * raw set must be a TtsStateListener, because each element is cast.
 */
package com.obletec.bplusc.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TtsControlReceiver extends BroadcastReceiver {
	final TtsNotificationManager owner;

	TtsControlReceiver(TtsNotificationManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("action_tts_start_com.melderio.client.dsxs".equals(action)) {
			for (Object listener : owner.listeners) {
				((TtsStateListener) listener).onTtsStart();
			}
		} else if ("action_tts_pause_com.melderio.client.dsxs".equals(action)) {
			for (Object listener : owner.listeners) {
				((TtsStateListener) listener).onTtsPause();
			}
		}

	}

}
