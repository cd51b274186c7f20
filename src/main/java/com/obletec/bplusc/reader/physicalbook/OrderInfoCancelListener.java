/*
 * On cancel, aborts the OrderInfo page's pending request, clears the shared static context and
 * then closes the page, in that order.
 */
package com.obletec.bplusc.reader.physicalbook;

import com.obletec.bplusc.view.CancelListener;

final class OrderInfoCancelListener implements CancelListener {

	final OrderInfo info;

	OrderInfoCancelListener(final OrderInfo info){
		this.info = info;
	}
	
	@Override
	public final void cancel() {
		info.cancelRequest();
		OrderInfo.context = null;
		info.finish();
	}	    
}
