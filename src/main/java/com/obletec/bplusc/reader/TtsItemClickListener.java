/*
 * Marks the clicked view's ReaderAction as the owner's selected item, then reports it to the
 * callback as checked, if one is set.
 */
package com.obletec.bplusc.reader;

import android.view.View;

final class TtsItemClickListener implements View.OnClickListener {
	final TTSMoreView owner;

	TtsItemClickListener(TTSMoreView view) {
		this.owner = view;
	}

	@Override
	public final void onClick(View v) {
		owner.setSelectedItem((ReaderAction) v.getTag());
		if (owner.callback!= null)
			owner.callback.onItemChecked((ReaderAction) v.getTag());
	}
}
