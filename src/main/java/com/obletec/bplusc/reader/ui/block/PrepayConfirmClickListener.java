/*
 * Handles the prepay button shown in button mode 1 when no charge is required: it sets action
 * PREPAY_SECOND_CONFIRM_FEE_DESC for confirmCallback to read, then calls LoginHelper.login with
 * that callback.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;

import com.obletec.bplusc.login.LoginHelper;

final class PrepayConfirmClickListener implements View.OnClickListener {

	/** the parent instance */
	final OneButtonBlock block;

	/**
	 * Constructor
	 * 
	 * @param block
	 *            parent instance
	 */
	PrepayConfirmClickListener(OneButtonBlock block) {
		this.block = block;
	}

	@Override
	public final void onClick(View view) {
		block.action = "PREPAY_SECOND_CONFIRM_FEE_DESC";
		LoginHelper.login(view.getContext(), block.confirmCallback);
	}
}
