/*
 * Primary-action counterpart: passes the ReaderAction stored in the view's tag to the bottom
 * panel's actionListener, and does nothing when that listener is null.
 */
package com.obletec.bplusc.reader.mag;

import android.view.View;

import com.obletec.bplusc.reader.ReaderAction;

/**
 * 期刊标签点击监听器
 * 
 */
final class MagazineTagClickListener implements View.OnClickListener {

	final MagazineBottomPanel listener;

	MagazineTagClickListener(MagazineBottomPanel listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		if (this.listener.actionListener != null) {
			this.listener.actionListener
					.onPrimaryAction((ReaderAction) v.getTag());
		}
	}

}
