/*
 * Asks the rank page to request its data again when the rankotherpage.action.refresh broadcast
 * arrives.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshReceiver extends BroadcastReceiver {
	final RankOtherPage page;

	RefreshReceiver(RankOtherPage activity){
		super();
		page = activity;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		// equals is called on the constant, so a null or other action is ignored.
		if ("rankotherpage.action.refresh".equals(intent.getAction())) {
			page.requestData();
		}
	}
}
