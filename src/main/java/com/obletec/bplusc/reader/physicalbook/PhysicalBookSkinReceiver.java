/*
 * Broadcast receiver that reapplies the book screen's skin when the skin-switch action arrives;
 * the action is compared ignoring case, and any other action is ignored.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PhysicalBookSkinReceiver extends BroadcastReceiver {
	final PhysicalBookAbstract book;

	PhysicalBookSkinReceiver(PhysicalBookAbstract physicalBook) {
		book = physicalBook;
	}

	public final void onReceive(Context context, Intent intent) {
		if ("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs".equalsIgnoreCase(intent.getAction())) {
			this.book.applySkin();
		}
	}
}
