package com.obletec.bplusc.reader.physicalbook;

import android.view.View;

final class CreatOrderClickListener implements View.OnClickListener {

	final PaperBookCreatOrder activity;

	CreatOrderClickListener(PaperBookCreatOrder activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// All work is in commitOrder; this listener keeps no state.
		PaperBookCreatOrder.commitOrder(activity);
	}

}
