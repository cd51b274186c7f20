/*
 * Handles OrderMore network results on the UI thread, reading the request code from msg.what, the
 * status from msg.arg1 and the response from msg.obj. Statuses -1 and 7071 close the loading view,
 * hide the list and offer a retry dialog, while -2 shows a toast and may close the page. For
 * request 30 a success parses the response and shows the list; an empty response or a server
 * status hides it.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.util.ErrorMessages;
import com.melderio.client.dsxs.R;

final class OrderMoreHandler extends Handler {

	final OrderMore page;
	OrderMoreHandler(final OrderMore page){
		this.page = page;
	}
	
	@Override
	public final void handleMessage(Message msg) {

		super.handleMessage(msg);

		int requestCode = msg.what;
		String statusCode = String.valueOf(msg.arg1);

		// Checked before anything else, so no view is touched once the page has been left.
		if (page.exited) {
			return;
		}

		if (requestCode == 0 || statusCode == null) {
			// 无效消息，不处理
		} else if (statusCode.equalsIgnoreCase("-1")
				|| statusCode.equalsIgnoreCase("7071")) {
			
			if (page.loadingView.isShowing()) {
				page.loadingView.dismiss();
			}
			page.setListVisible(false);
			
			// 弹出错误对话框，可重发请求
			if (!ErrorDialogHelper.isDialogShowing(OrderMore.context)) {
				new ErrorDialogHelper(OrderMore.context).showError(statusCode,new OrderMoreLoginCallback(this,requestCode));		
			}
		} else if (statusCode.equals("-2")) {
			if (page.loadingView.isShowing()) {
				page.loadingView.dismiss();
			}
			page.setListVisible(false);
			
			Toast.makeText(OrderMore.context,ErrorMessages.getMessage(statusCode), Toast.LENGTH_SHORT).show();
			
			// Unlike OrderInfoHandler, a -2 status closes the page only when finishOnFailure is
			// set.
			if(page.finishOnFailure){
				page.finish();
			}
		} else {
			switch (requestCode) {
			case 30:
				if (statusCode.equalsIgnoreCase("0")) {
					
					ResponseDocument responseDocument = (ResponseDocument) msg.obj;
					if (responseDocument == null) {
						if (page.loadingView.isShowing()) {
							page.loadingView.dismiss();
						}
						page.setListVisible(false);
						// 网络异常
						Toast.makeText(OrderMore.context,
								page.getString(R.string.network_error_hint),
								Toast.LENGTH_LONG).show();
					} else {
						//解析订单列表
						page.parseContentList(responseDocument);
						//更新UI
						page.initContentView();
						// The list is parsed and the views rebuilt before the loading view goes
						// away and the list becomes visible.
						if (page.loadingView.isShowing()) {
							page.loadingView.dismiss();
						}
						
						// 有数据的情况下显示listview
						page.setListVisible(true);						
					}
				} else {
					if (page.loadingView.isShowing()) {
						page.loadingView.dismiss();
					}
					page.setListVisible(false);
					if (!(null == ErrorMessages.getMessage(statusCode) || ""
							.equals(ErrorMessages.getMessage(statusCode)))) {
						Toast.makeText(OrderMore.context,
								ErrorMessages.getMessage(statusCode),Toast.LENGTH_SHORT).show();
					}
				}

				break;

			default:
				break;
			}
		}

	}
	
}
