/*
 * Opens OrderInfo for a tapped OrderMore row, taking the order id from the page adapter at that
 * position and passing it as ORDER_ORDER_ID_TAG; no network check comes first.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class OrderMoreItemClickListener implements AdapterView.OnItemClickListener {
    final OrderMore page;
    OrderMoreItemClickListener(final OrderMore page){
    	this.page = page;
    }
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String itemId = ((OrderItem)page.orderAdapter.getItem(position)).orderId;
		Intent intent = new Intent(page,OrderInfo.class);
		intent.putExtra("ORDER_ORDER_ID_TAG", itemId);
		page.startActivity(intent);
	
	}

}
