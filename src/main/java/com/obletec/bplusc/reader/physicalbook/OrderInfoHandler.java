/*
 * Handles the results of OrderInfo's network requests on the UI thread: msg.what carries the
 * request code, msg.arg1 the status and msg.obj the response. Statuses -1 and 7071 stop the
 * spinner and offer a retry dialog wired to OrderInfoLoginCallback, and -2 shows a toast and
 * closes the page. Any other status goes to the per-request branch, where for request 31 a success
 * parses the order detail into the page and builds its sections, and any failure closes the page.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.os.Handler;
import android.os.Message;
import android.widget.ScrollView;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.content.OrderInfoPresenter;
import com.obletec.bplusc.util.ErrorMessages;
import com.melderio.client.dsxs.R;

final class OrderInfoHandler extends Handler {

	final OrderInfo info;
    OrderInfoHandler(final OrderInfo info){
    	this.info = info;
    }
	
    @Override
	public final void handleMessage(Message msg) {

		super.handleMessage(msg);

		int requestCode = msg.what;
		String statusCode = String.valueOf(msg.arg1);

		if (requestCode == 0 || statusCode == null) {
			// 无效消息，不处理
		} else if (statusCode.equalsIgnoreCase("-1")
				|| statusCode
						.equalsIgnoreCase("7071")) {
			info.stopTurnView();
			// 弹出错误对话框，可重发请求
			if (!ErrorDialogHelper.isDialogShowing(OrderInfo.context)) {
				new ErrorDialogHelper(OrderInfo.context).showError(statusCode,new OrderInfoLoginCallback(this,requestCode));

			}
		} else if (statusCode.equals("-2")) {
			info.stopTurnView();
			Toast.makeText(OrderInfo.context,ErrorMessages.getMessage(statusCode), Toast.LENGTH_SHORT).show();
			info.finish();
		} else {
			switch (requestCode) {
			case 31:

				// Connectivity is checked before the status, so even a successful reply is
				// discarded and the page closed when the network is down.
				if (!NetworkMonitor.getInstance(info).isConnected()) {
					Toast.makeText(OrderInfo.context,
							R.string.network_error_hint,Toast.LENGTH_SHORT).show();
					info.finish();
					return;
				}
				if (statusCode.equalsIgnoreCase("0")) {
					// 成功的情况
					ResponseDocument responseDocument = (ResponseDocument) msg.obj;
					if (responseDocument == null) {
						info.stopTurnView();
						// 网络异常
						Toast.makeText(OrderInfo.context,
								R.string.network_error_hint,
								Toast.LENGTH_LONG).show();
						info.finish();
					} else {
						// 解析订单详情
						OrderInfoPresenter presenter = new OrderInfoPresenter(
								responseDocument);

						// Order matters here: orderDetail is set first, then the address and item
						// sections are built, then the spinner stops and the scroll view returns
						// to the top.
						info.orderDetail = presenter.parseOrderInfo();
						info.initContactAdressInfo();
						info.initPhysicalBookItemLayout();
						info.stopTurnView();
						info.scrollView = (ScrollView) info.findViewById(R.id.order_info_scrollview);
						info.scrollView.scrollTo(0, 0);
					}
				} else {
					// 服务端错误
					info.stopTurnView();

					// A toast is shown only when the lookup gives real text; null, empty and the
					// literal "null" all mean no message, and the page closes either way.
					if (!(null == ErrorMessages.getMessage(statusCode) || "".equals(ErrorMessages.getMessage(statusCode))
							|| "null".equals(ErrorMessages.getMessage(statusCode)))) {
						Toast.makeText(OrderInfo.context,
								ErrorMessages.getMessage(statusCode),Toast.LENGTH_SHORT).show();
					}
					info.finish();
				}

				break;

			default:
				break;
			}
		}

	}
}
