package com.obletec.bplusc.reader.physicalbook;

import android.view.View;

final class ConfirmOrderActionListener implements View.OnClickListener {

	final PaperBookConfirmOrder activity;

	ConfirmOrderActionListener(PaperBookConfirmOrder paperBookConfirmOrder) {
		this.activity = paperBookConfirmOrder;
	}

	@Override
	public final void onClick(View view) {
		// All work is in access$1600; this listener only forwards the click.
		PaperBookConfirmOrder.access$1600(activity);
	}
}
