/*
 * Handles request results for PaperBookCreatOrder: what is the request type, arg1 the error code
 * and obj the parsed response. Every message first clears the in-flight marker and the network
 * dialog, then is dropped while requesting is set. Codes -1 and 7071 open an error dialog whose
 * CreatOrderResendListener repeats the request after login. Code 0 handles type 49 (address list),
 * 52 (order details) and 53 (commit done); other codes toast their message and close the screen.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.UserAddressListPresenter;
import com.obletec.bplusc.presenter.chapter.ProductSummary;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.util.ErrorMessages;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

final class CreatOrderHandler extends Handler {
	final PaperBookCreatOrder activity;

	CreatOrderHandler(PaperBookCreatOrder activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 取得消息类型
		int messageType = msg.what;
		String errorCode = String.valueOf(msg.arg1);
		PaperBookCreatOrder.clearRequestInFlight(activity);
		PaperBookCreatOrder.dismissNetworkDialog(activity);
		
		// This check runs after the marker and the network dialog are cleared, so even an ignored
		// result leaves neither behind.
		if (activity.requesting) {
			return;
		}
		if (messageType != 0 && errorCode != null) { // 消息对象不为空
			if (errorCode.equalsIgnoreCase("-1")
					|| errorCode.equalsIgnoreCase("7071")) {

				// Unlike the other branches, this one does not poll requestHistory; it only closes
				// the loading dialog and shows the error prompt.
				if ((activity.loadingDialog != null)
						&& activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
				}

				if (ErrorDialogHelper.isDialogShowing(this.activity)) {
					return;
				}

				new ErrorDialogHelper(PaperBookCreatOrder.instance).showError(
						errorCode,new CreatOrderResendListener(
								CreatOrderHandler.this, messageType));
			} else {
				if ("0".equals(errorCode)) {
					// Any successful result makes the receipt name field non-focusable until
					// FocusInputClickListener or ReceiptCheckedListener enables it again.
					if (activity.receiptNameEdit != null) {
						activity.receiptNameEdit.setFocusable(false);
					}
					switch (messageType) {
					// 49: the first address in the list becomes addressId. A first entry with a
					// null id is stored as "-1", and a null or empty list leaves addressId
					// unchanged.
					case 49:
						PaperBookCreatOrder.dismissLoadingDialog(this.activity);
						// 请求队列中取走一个请求资源
						PaperBookCreatOrder.requestHistory.poll();
						PaperBookCreatOrder.dismissProgressDialog(this.activity);
						// 获取返回的结构体
						ResponseDocument responseDoc = (ResponseDocument) msg.obj;
						ArrayList itemList = PaperBookCreatOrder.loadAddressList(this.activity, responseDoc);
						if (itemList != null && itemList.size() > 0) {
							ProductSummary firstItem =(ProductSummary) itemList.get(0);
							this.activity.addressId = firstItem.getId();
							if (activity.addressId == null) {
								activity.addressId = "-1";
							}
						}
						break;
					// 52: any open RecipientInfo screen is finished before the order details are
					// shown.
					case 52:
						if (RecipientInfo.getInstance() != null) {
							RecipientInfo.getInstance().finish();
						}
						// 请求队列中取走一个请求资源
						PaperBookCreatOrder.requestHistory.poll();
						PaperBookCreatOrder.dismissProgressDialog(this.activity);
						// 获取返回的结构体
						ResponseDocument orderDoc = (ResponseDocument) msg.obj;

						// With no response document, the loading dialog closes and a network error
						// toast replaces the details; the scroll view and layout keep their
						// visibility.
						if (orderDoc == null) {
							PaperBookCreatOrder.dismissLoadingDialog(this.activity);
							Toast
									.makeText(
											PaperBookCreatOrder.instance,
											activity
													.getString(R.string.network_error_hint),
											Toast.LENGTH_LONG).show();
							break;
						}
						PaperBookCreatOrder.showOrderInfo(this.activity, orderDoc);
						activity.orderScroll.scrollTo(0, 0);
						activity.orderScroll.setVisibility(View.VISIBLE);
						activity.orderLayout.setVisibility(View.VISIBLE);
						// With no address ("-1"), the address list for cpId is requested instead
						// of calling dismissLoadingDialog now.
						if ("-1".equals(activity.addressId)) {
							Bundle userAddrBundle = new Bundle();
							UserAddressListPresenter dataPresenter = new UserAddressListPresenter(
									this.activity, activity.resultHandler);
							userAddrBundle.putString("cpId", activity.cpId);
							dataPresenter.sendRequest(userAddrBundle);
						} else {

							PaperBookCreatOrder.dismissLoadingDialog(this.activity);
						}
						break;
					// 53: after the success toast, OrderInfo opens with responseOrderId and this
					// screen finishes, so going back does not return to it.
					case 53:
						PaperBookCreatOrder.dismissLoadingDialog(this.activity);
						// 请求队列中取走一个请求资源
						PaperBookCreatOrder.requestHistory.poll();
						PaperBookCreatOrder.dismissProgressDialog(CreatOrderHandler.this.activity);
						// 弹出订单提交成功信息
						Toast
								.makeText(
										PaperBookCreatOrder.instance,
										activity
												.getString(R.string.paper_book_creat_order_commit),
										Toast.LENGTH_LONG).show();

						PaperBookCreatOrder.dismissLoadingDialog(this.activity);
						Intent intent = new Intent(
								CreatOrderHandler.this.activity, OrderInfo.class);
						intent.putExtra("ORDER_ORDER_ID_TAG",
								activity.responseOrderId);
						// 启动跳转
						activity.startActivity(intent);
						// 自己退出
						activity.finish();
						break;
					}
				} else {
					// Other non-zero codes: the mapped message is toasted only when it exists and
					// is not empty. Then one history entry is removed and the screen closes.
					PaperBookCreatOrder.dismissLoadingDialog(this.activity);
					if (ErrorMessages.getMessage(errorCode) != null
							&& !"".equals(ErrorMessages.getMessage(errorCode))) {
						Toast.makeText(PaperBookCreatOrder.instance,
								ErrorMessages.getMessage(errorCode), Toast.LENGTH_SHORT)
								.show();
					}
					// 请求队列中取走一个请求资源
					PaperBookCreatOrder.requestHistory.poll();
					// 关闭当前的Activity
					activity.finish();
				}

			}
		}
	}
}
