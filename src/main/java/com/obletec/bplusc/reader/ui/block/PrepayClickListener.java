package com.obletec.bplusc.reader.ui.block;

import android.view.View;

/**
 * Listener for the mode 2 prepay button. onClick has an empty body.
 */
final class PrepayClickListener implements View.OnClickListener {

	/** the parent instance */
	final OneButtonBlock block;

	/**
	 * Constructor
	 * 
	 * @param block
	 *            parent instance
	 */
	PrepayClickListener(OneButtonBlock block) {
		this.block = block;
	}

	@Override
	public final void onClick(View aView) {
	}
}
