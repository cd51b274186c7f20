/*
 * Passes the clicked view's ReaderAction tag to the owner's callback as a selection. Does nothing
 * when no callback is set.
 */
package com.obletec.bplusc.reader;

import android.view.View;

final class TtsCallbackClickListener implements View.OnClickListener {
	final TTSMoreView owner;

	TtsCallbackClickListener(TTSMoreView view) {
		this.owner = view;
	}

	@Override
	public final void onClick(View v) {
		if (owner.callback != null)
			owner.callback.onItemSelected((ReaderAction) v.getTag());
	}

}
