/*
 * Login callback built by ConfirmOrderHandler for a failed request: when login succeeds it repeats
 * that request on the handler's activity, and when login fails it does nothing.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.os.Bundle;

import com.obletec.bplusc.login.LoginResendCallback;
import com.obletec.bplusc.presenter.CommitOrderPresenter;
import com.melderio.client.dsxs.R;

final class ConfirmOrderResendListener implements LoginResendCallback {

	final ConfirmOrderHandler handler;
	/**
	 * The what value of the failed message; only 53 and 54 cause a resend, and any other type is
	 * ignored.
	 */
	private final int requestType;

	ConfirmOrderResendListener(ConfirmOrderHandler handler, int requestType) {
		this.handler = handler;
		this.requestType = requestType;
	}

	@Override
	public final void resendRequest(boolean loginSuccess) {
		if (loginSuccess) {
			// 54 repeats through requestConfirmOrder. 53 rebuilds the commit request below.
			if (this.requestType == 54) {
				PaperBookConfirmOrder.requestConfirmOrder(this.handler.activity);
			} else if (this.requestType == 53) {

				// Rebuilds the same commit as ConfirmOrderDialogConfirmListener, with hasConfirmed
				// "1" and the activity's current orderId, orderType, needReceipt and receiptName,
				// and the reply goes to resultHandler.
				PaperBookConfirmOrder.showProgressDialog(this.handler.activity,this.handler.activity.getString(R.string.postrequest_commit_order_progressdialog_messsage));
				
				Bundle commitOrderBundle = new Bundle();
						CommitOrderPresenter dataPresenter = new CommitOrderPresenter(
								PaperBookConfirmOrder.context,
								handler.activity.resultHandler);
						commitOrderBundle.putString("orderId",
								this.handler.activity.orderId);
						commitOrderBundle.putString(
								"type",
								handler.activity.orderType);
						commitOrderBundle.putString(
								"hasConfirmed",
								"1");
						commitOrderBundle.putString("isNeedReceipt", handler.activity.needReceipt);// 是否需要发票
						commitOrderBundle.putString(
								"receiptName",
								handler.activity.receiptName);
						dataPresenter.sendRequest(commitOrderBundle);
			}
		}
	}
}
