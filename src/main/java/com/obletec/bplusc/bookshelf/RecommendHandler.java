/*
 * Turns RecommendRequester replies into a broadcast: while the owner is not paused, a what 44
 * message with arg1 0 sends an Intent with a fixed action. Every other message is dropped.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class RecommendHandler extends Handler {
	final RecommendRequester owner;

	RecommendHandler(RecommendRequester owner) {
		super();
		this.owner = owner;
	}

	public final void handleMessage(Message msg) {

		if(owner.paused) {
			return;
		}

		switch (msg.what) {
		case 44:

			if (msg.arg1 == 0) {
				Intent recommendIntent = new Intent(
						"GET_RECOMMENDMSG_SUCCESS_com.melderio.client.dsxs");
				owner.context.sendBroadcast(recommendIntent);
			}

			break;
		}
	}
}
