/*
 * Marks the clicked view's ReaderAction as checked on the owner, then reports it to the callback
 * as selected, if one is set.
 */
package com.obletec.bplusc.reader;

import android.view.View;

final class TtsItemToggleListener implements View.OnClickListener {
	final TTSMoreView owner;

	TtsItemToggleListener(TTSMoreView view) {
		this.owner = view;
	}

	@Override
	public final void onClick(View v) {
		owner.setItemChecked((ReaderAction) v.getTag());
		if (owner.callback!= null)
			owner.callback.onItemSelected((ReaderAction) v.getTag());
	}
}
