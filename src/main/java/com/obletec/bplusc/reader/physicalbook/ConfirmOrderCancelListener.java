package com.obletec.bplusc.reader.physicalbook;

import com.obletec.bplusc.view.CancelListener;

final class ConfirmOrderCancelListener implements CancelListener {

	final PaperBookConfirmOrder activity;

	ConfirmOrderCancelListener(PaperBookConfirmOrder activity) {
		this.activity = activity;
	}

	@Override
	public final void cancel() {
		// Cancelling always closes the confirm screen, after access$1500 and access$700 have run.
		PaperBookConfirmOrder.access$1500(this.activity);
		PaperBookConfirmOrder.access$700(this.activity);
		
		this.activity.finish();
	}
}
