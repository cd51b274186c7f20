/*
 * Click handler that only calls finish on its PaperBookConfirmOrder, closing that screen without
 * touching request state.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;

final class ConfirmOrderCloseListener implements View.OnClickListener {

	final PaperBookConfirmOrder activity;

	ConfirmOrderCloseListener(PaperBookConfirmOrder activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
