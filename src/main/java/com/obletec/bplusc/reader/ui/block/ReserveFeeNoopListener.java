/*
 * Click listener for a TwoButtonTextBlock; its onClick does nothing with the click.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;

final class ReserveFeeNoopListener implements View.OnClickListener {
	final TwoButtonTextBlock block;

	ReserveFeeNoopListener(final TwoButtonTextBlock outerInstance) {
		this.block = outerInstance;
	}

	@Override
	public final void onClick(View v) {
	}
}
