/*
 * Forwards a click as a secondary action to the bottom panel's actionListener, reading the
 * ReaderAction from the clicked view's tag; with no listener set, the click is ignored.
 */
package com.obletec.bplusc.reader.mag;

import android.view.View;

import com.obletec.bplusc.reader.ReaderAction;

/**
 * 期刊的标签操作的点击监听器
 * 
 */
final class
		MagazineTagActionClickListener
				implements View.OnClickListener {

	final MagazineBottomPanel listener;

	MagazineTagActionClickListener(MagazineBottomPanel listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		if (this.listener.actionListener != null) {
			this.listener.actionListener
					.onSecondaryAction((ReaderAction) v.getTag());
		}
	}
}
