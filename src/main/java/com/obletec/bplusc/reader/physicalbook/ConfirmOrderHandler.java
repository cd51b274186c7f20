/*
 * Handles request results for PaperBookConfirmOrder: what is the request type, arg1 the error code
 * and obj the parsed response. Codes -1 and 7071 open an error dialog whose callback resends the
 * same type. Code 0 handles types 53 and 54, and any other code toasts its message and closes the
 * screen. The error, 53, 54 and other-code branches each poll one entry from requestHistory.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.database.CartItem;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.util.ErrorMessages;
import com.melderio.client.dsxs.R;

final class ConfirmOrderHandler extends Handler {
	final PaperBookConfirmOrder activity;

	ConfirmOrderHandler(PaperBookConfirmOrder activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 取得消息类型
		int messageType = msg.what;
		// 取得错误码

		String errorCode = String.valueOf(msg.arg1);

		PaperBookConfirmOrder.clearRequestInFlight(this.activity);

		// This check comes after clearRequestInFlight, so a result that arrives while requesting
		// is set still clears the marker but is otherwise ignored.
		if (activity.requesting) {
			return;
		}
		// 消息对象不为空
		if (messageType != 0 && errorCode != null) {
			// errorCode comes from String.valueOf on an int, so arg1 = -1 yields "-1" and arg1 =
			// 7071 yields "7071"; both take this branch.
			if (errorCode.equalsIgnoreCase("-1")
					|| errorCode.equalsIgnoreCase("7071")) {
				// 请求队列中取走一个请求资源
				PaperBookConfirmOrder.requestHistory.poll();
				if (activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
				}
				PaperBookConfirmOrder.dismissNetworkDialog(this.activity);
				// If an error dialog is already shown on this activity, a second one is not
				// opened, so repeated failures give one prompt.
				if (ErrorDialogHelper.isDialogShowing(this.activity)) {
					return;
				}
				// The listener keeps messageType so that a successful login repeats the request
				// that failed.
				new ErrorDialogHelper(PaperBookConfirmOrder.context)
						.showError(errorCode, new ConfirmOrderResendListener(
								ConfirmOrderHandler.this, messageType));
			} else {
				if ("0".equals(errorCode)) {
					switch (messageType) {
					// 53: the commit succeeded. The cart is cleared and refreshed, then the order
					// details screen opens with orderId and this screen finishes.
					case 53:
						PaperBookConfirmOrder.dismissProgressDialog(ConfirmOrderHandler.this.activity);
						// 请求队列中取走一个请求资源
						PaperBookConfirmOrder.requestHistory.poll();
						PaperBookConfirmOrder.dismissNetworkDialog(ConfirmOrderHandler.this.activity);
						// 弹出订单提交成功信息
						Toast
								.makeText(
										PaperBookConfirmOrder.context,
										activity
												.getString(R.string.paper_book_creat_order_commit),
										Toast.LENGTH_LONG).show();
						PaperBookConfirmOrder.dismissProgressDialog(ConfirmOrderHandler.this.activity);
						CartItem.clearCart();
						// 实时取得购物车信息
						if (ShoppingCart.getInstance() != null) {
							ShoppingCart.getInstance().refresh();
						}
						// 跳到订单详情页
						Intent intentorder = new Intent(
								PaperBookConfirmOrder.context, OrderInfo.class);
						intentorder.putExtra(
								"ORDER_ORDER_ID_TAG",
								ConfirmOrderHandler.this.activity.orderId);
						ConfirmOrderHandler.this.activity.startActivity(intentorder);
						ConfirmOrderHandler.this.activity.finish();
						break;
					// 54: order details arrived. A null obj shows the network error toast instead
					// of filling the screen through showOrderInfo.
					case 54:
						PaperBookConfirmOrder.dismissProgressDialog(ConfirmOrderHandler.this.activity);
						// 请求队列中取走一个请求资源
						PaperBookConfirmOrder.requestHistory.poll();
						PaperBookConfirmOrder.dismissNetworkDialog(ConfirmOrderHandler.this.activity);
						// 获取返回的数据
						ResponseDocument confirmOrderDoc = (ResponseDocument) msg.obj;
						if (confirmOrderDoc == null) {
							PaperBookConfirmOrder.dismissProgressDialog(ConfirmOrderHandler.this.activity);
							Toast.makeText(
									PaperBookConfirmOrder.context,
									ConfirmOrderHandler.this.activity.getString(R.string.network_error_hint),
									Toast.LENGTH_LONG).show();
							break;
						}
						PaperBookConfirmOrder.showOrderInfo(
								ConfirmOrderHandler.this.activity, confirmOrderDoc);
						PaperBookConfirmOrder.dismissProgressDialog(ConfirmOrderHandler.this.activity);
						break;
					}
				} else {
					PaperBookConfirmOrder.dismissProgressDialog(ConfirmOrderHandler.this.activity);
					if (ErrorMessages.getMessage(errorCode) != null
							&& !"".equals(ErrorMessages.getMessage(errorCode))) {
						Toast.makeText(PaperBookConfirmOrder.context,
								ErrorMessages.getMessage(errorCode), Toast.LENGTH_SHORT)
								.show();
					}
					// 请求队列中取走一个请求资源
					PaperBookConfirmOrder.requestHistory.poll();
					// 关闭当前的Activity
					ConfirmOrderHandler.this.activity.finish();

				}

			}
		}
	}
}
