package com.obletec.bplusc.reader.physicalbook;

import android.os.Bundle;

import com.obletec.bplusc.login.LoginResendCallback;
import com.obletec.bplusc.presenter.CommitOrderPresenter;
import com.melderio.client.dsxs.R;

/**
 * Repeats the request that failed with -1 or 7071 once login succeeds. 52 refetches through
 * requestOrder, and 53 resends the commit.
 */
final class CreatOrderResendListener implements LoginResendCallback {
	final CreatOrderHandler handler;

	private final int requestType;

	CreatOrderResendListener(CreatOrderHandler handler, int requestType) {
		this.handler = handler;
		this.requestType = requestType;
	}

	@Override
	public final void resendRequest(boolean loginSuccess) {
		if (loginSuccess) {
			switch (this.requestType) {
			case 52:
				PaperBookCreatOrder.requestOrder(this.handler.activity);
				break;
			case 53:
				// A null or empty name gets the default string. A name over 20 characters keeps
				// its first 20 (25 → 20), and exactly 20 is kept. The result is stored on the
				// activity.
				if ((handler.activity.receiptName != null)
						&& !"".equals(handler.activity.receiptName)) {
					if (handler.activity.receiptName.length() > 20) {
						handler.activity.receiptName = handler.activity.receiptName
								.substring(0, 20);
					}
				} else {
					handler.activity.receiptName = handler.activity
							.getString(R.string.receiptname_default_value);
				}
				PaperBookCreatOrder.showProgressDialog(this.handler.activity,
						this.handler.activity.getString(R.string.postrequest_commit_order_progressdialog_messsage));
				Bundle commitOrderBundle = new Bundle();
				CommitOrderPresenter dataPresenter = new CommitOrderPresenter(
						handler.activity, handler.activity.resultHandler);
				commitOrderBundle.putString("orderId",
						handler.activity.responseOrderId);
				commitOrderBundle.putString(
						"type",
						handler.activity.orderType);
				// "0" on this screen; the confirm screen sends "1".
				commitOrderBundle.putString(
						"hasConfirmed",
						"0");
				commitOrderBundle
						.putString("isNeedReceipt",
								handler.activity.needReceipt);// 是否需要发票
				commitOrderBundle.putString(
						"receiptName",
						handler.activity.receiptName);
				dataPresenter.sendRequest(commitOrderBundle);
				break;
			}
		}
	}
}
