package com.obletec.bplusc.reader.physicalbook;

import android.view.View;

final class ConfirmOrderActionListener implements View.OnClickListener {

	final PaperBookConfirmOrder activity;

	ConfirmOrderActionListener(PaperBookConfirmOrder paperBookConfirmOrder) {
		this.activity = paperBookConfirmOrder;
	}

	@Override
	public final void onClick(View view) {
		// All work is in commitOrder; this listener only forwards the click.
		PaperBookConfirmOrder.commitOrder(activity);
	}
}
