package com.obletec.bplusc.reader.physicalbook;

import com.obletec.bplusc.view.CancelListener;

final class ConfirmOrderCancelListener implements CancelListener {

	final PaperBookConfirmOrder activity;

	ConfirmOrderCancelListener(PaperBookConfirmOrder activity) {
		this.activity = activity;
	}

	@Override
	public final void cancel() {
		// Cancelling always closes the confirm screen, after setRequesting and dismissNetworkDialog have run.
		PaperBookConfirmOrder.setRequesting(this.activity);
		PaperBookConfirmOrder.dismissNetworkDialog(this.activity);
		
		this.activity.finish();
	}
}
