/*
 * Click handler for the prepaid second-confirmation button: it marks the pending confirmation type
 * on the block, then starts login with the block's login callback.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;

import com.obletec.bplusc.login.LoginHelper;

/**
 * 预约二次确认购买事件处理
 */
final class PrepaySecondConfirmFeeListener implements View.OnClickListener {
	final TwoButtonTextBlock block;

	PrepaySecondConfirmFeeListener(final TwoButtonTextBlock outerInstance) {
		this.block = outerInstance;
	}

	@Override
	public final void onClick(View v) {
		// Set before login starts so the value is in place when the callback runs;
		// BoutiqueReserveBlock.onConfirm matches this same literal by reference.
		block.pendingParam = "PREPAY_SECOND_CONFIRM_FEE_DESC";
		LoginHelper.login(v.getContext(), block.loginCallback);
	}
}
