/*
 * Confirm-button handler of the create-order dialog. It dismisses the dialog, shows a progress
 * dialog and fixes up receiptName on the activity. It then sends a commit request built from the
 * activity's fields through a new CommitOrderPresenter, whose reply goes to resultHandler.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.os.Bundle;
import android.view.View;

import com.obletec.bplusc.presenter.CommitOrderPresenter;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.melderio.client.dsxs.R;

final class CreatOrderDialogConfirmListener implements View.OnClickListener {

	final PaperBookCreatOrder activity;
	private final CustomAlertDialog dialog;

	CreatOrderDialogConfirmListener(PaperBookCreatOrder activity,
			CustomAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// 取消对话框
		dialog.dismiss();
		// 正在请求数据的进度条显示
		PaperBookCreatOrder.showProgressDialog(this.activity,this.activity.getString(R.string.postrequest_commit_order_progressdialog_messsage));
		// The name is normalised and stored back before sending. Null or empty gets the default
		// string. Over 20 characters keeps the first 20.
		if (activity.receiptName == null || "".equals(activity.receiptName)) {
			activity.receiptName = activity
					.getString(R.string.receiptname_default_value);
		} else {
			if (activity.receiptName.length() > 20) {
				// For example, a 25-character name becomes its first 20 characters, and a name of
				// exactly 20 is kept.
				activity.receiptName = activity.receiptName.substring(0, 20);
			}
		}

		Bundle commitOrderBundle = new Bundle();
		CommitOrderPresenter dataPresenter = new CommitOrderPresenter(
				activity, activity.resultHandler);
		// The order id here is responseOrderId and hasConfirmed is "0"; the confirm screen sends
		// "1" with its own orderId.
		commitOrderBundle.putString("orderId",
				activity.responseOrderId);
		commitOrderBundle.putString("type",
				activity.orderType);
		commitOrderBundle.putString(
				"hasConfirmed",
				"0");
		commitOrderBundle.putString("isNeedReceipt",
				activity.needReceipt);// 是否需要发票
		commitOrderBundle.putString("receiptName",
				activity.receiptName);
		dataPresenter.sendRequest(commitOrderBundle);
	}
}
