/*
 * On cancel, hides the OrderMore list and aborts its pending request, and closes the page only
 * when its finishOnFailure flag is set.
 */
package com.obletec.bplusc.reader.physicalbook;

import com.obletec.bplusc.view.CancelListener;

final class OrderMoreCancelListener implements CancelListener {
	final OrderMore page;
	OrderMoreCancelListener(final OrderMore page){
		this.page = page;
	}

	@Override
	public final void cancel() {
		page.setListVisible(false);
		page.cancelRequest();
		if(page.finishOnFailure){
			page.finish();
		}
	}
}
