/*
 * Broadcast receiver that calls refresh() on its PresentBook for every broadcast delivered,
 * without reading the intent's action or extras.
 */
package com.obletec.bplusc.reader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PresentBookReceiver extends BroadcastReceiver {

	final PresentBook book;
	PresentBookReceiver(PresentBook param) {
		this.book = param; 
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		book.refresh();
	}
}
