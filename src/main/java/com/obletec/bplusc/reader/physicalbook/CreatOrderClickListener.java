package com.obletec.bplusc.reader.physicalbook;

import android.view.View;

final class CreatOrderClickListener implements View.OnClickListener {

	final PaperBookCreatOrder activity;

	CreatOrderClickListener(PaperBookCreatOrder activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// All work is in access$3000; this listener keeps no state.
		PaperBookCreatOrder.access$3000(activity);
	}

}
