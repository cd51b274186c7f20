/*
 * Opens the logistics detail screen for the order shown by an OrderInfo page, passing its order id
 * as ORDERID, but only once logistics data is present.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Intent;
import android.view.View;

final class LogisticsClickListener implements View.OnClickListener {

	final OrderInfo info;

	LogisticsClickListener(final OrderInfo info){
		this.info = info;
	}

	@Override
	public final void onClick(final View v) {
		if (info.logistics != null) {
			Intent intent = new Intent(OrderInfo.context,LogisticsInfo.class);
			intent.putExtra("ORDERID", info.orderId);
			info.startActivity(intent);
		}

	}
}
