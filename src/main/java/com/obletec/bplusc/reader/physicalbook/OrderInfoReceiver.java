/*
 * Broadcast receiver bound to an OrderInfo page that rebuilds the page's contact address section
 * on every intent it receives, whatever its action or extras.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class OrderInfoReceiver extends BroadcastReceiver {

	final OrderInfo info;
	
	OrderInfoReceiver(final OrderInfo info){
		this.info = info;
	}
	
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        
        info.initContactAdressInfo();
    }
}
