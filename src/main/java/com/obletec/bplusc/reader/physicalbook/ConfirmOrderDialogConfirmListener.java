/*
 * Confirm-button handler of the order dialog on PaperBookConfirmOrder. It closes the dialog and
 * shows a progress dialog. It then builds a commit request from the activity's order fields and
 * sends it through a new CommitOrderPresenter, whose reply goes to the activity's resultHandler.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.os.Bundle;
import android.view.View;

import com.obletec.bplusc.presenter.CommitOrderPresenter;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.melderio.client.dsxs.R;

final class ConfirmOrderDialogConfirmListener implements View.OnClickListener {

	final PaperBookConfirmOrder activity;
	private final CustomAlertDialog dialog;

	ConfirmOrderDialogConfirmListener(PaperBookConfirmOrder activity,
			CustomAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// 取消对话框
		dialog.dismiss();
		// 正在请求数据的进度条显示
		PaperBookConfirmOrder.showProgressDialog(this.activity,this.activity.getString(R.string.postrequest_commit_order_progressdialog_messsage));
		
		Bundle confirmOrderBundle = new Bundle();
		CommitOrderPresenter dataPresenter = new CommitOrderPresenter(
				PaperBookConfirmOrder.context, activity.resultHandler);
		confirmOrderBundle.putString("orderId",
				this.activity.orderId);
		confirmOrderBundle.putString("type",
				activity.orderType);
		// hasConfirmed is fixed at "1" here, while the create-order screen sends "0" for the same
		// request.
		confirmOrderBundle.putString(
				"hasConfirmed",
				"1");
		confirmOrderBundle.putString("isNeedReceipt", activity.needReceipt);// 是否需要发票
		confirmOrderBundle.putString(
				"receiptName",
				activity.receiptName);
		dataPresenter.sendRequest(confirmOrderBundle);
	}
}
