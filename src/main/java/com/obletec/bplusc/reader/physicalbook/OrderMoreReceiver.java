/*
 * Broadcast receiver tied to an OrderMore page that calls its refreshView on every intent
 * received, whatever the action.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class OrderMoreReceiver extends BroadcastReceiver {
    
	final OrderMore page;
	OrderMoreReceiver(final OrderMore page){
		this.page = page;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		page.refreshView();

	}
}
