/*
 * Click handler for the second fee-confirmation button: it marks the confirmation type, then
 * starts login with the block's login callback.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;

import com.obletec.bplusc.login.LoginHelper;

/**
 * 二次确认购买事件处理
 */
final class SecondConfirmFeeListener implements View.OnClickListener {
	final TwoButtonTextBlock block;

	SecondConfirmFeeListener(final TwoButtonTextBlock outerInstance) {
		this.block = outerInstance;
	}

	@Override
	public final void onClick(View v) {
		// Stored before login so the callback sees it; onConfirm in BoutiqueReserveBlock tests
		// this literal by reference.
		block.pendingParam = "SECOND_CONFIRM_FEE_DESC";
		LoginHelper.login(v.getContext(), block.loginCallback);
	}
}
