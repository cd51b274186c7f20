/*
 * Retry hook that RankMessageHandler gives to the error dialog; when the user accepts, the copied
 * message's what decides what to repeat. For 36, the view's own sendRequest runs, but only while
 * it is still on its first load. For 35, the page request is rebuilt from the view's current cp,
 * standard, type and start.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import android.os.Bundle;
import android.os.Message;

import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.login.LoginResendCallback;
import com.obletec.bplusc.presenter.CpSpecifiedRankPresenter;
import com.obletec.bplusc.presenter.nativerequest.getCatalogInfo;

/**
 * 重试回调
 * 
 * 
 */
final class ResendCallback implements LoginResendCallback {
	final RankMessageHandler messageHandler;

	ResendCallback(RankMessageHandler aThis, Message msg) {
		messageHandler = aThis;
		// a copy: the looper recycles the handled message before the retry comes
		message = Message.obtain(msg);
	}

	/**
	 * 消息
	 */
	private final Message message;

	@Override
	public final void resendRequest(boolean resend) {

		// Declining, with resend false, does nothing.
		if (resend) {
			if (message.what == 36) {
				if (messageHandler.owner.firstLoad) {
					messageHandler.owner.sendRequest();
				}
			} else if (message.what == 35) {
				// pendingMore is true when loadDocument returns a document, and in that case the
				// login loading hint below is not shown.
				if (HttpUtils.loadDocument(
						getCatalogInfo.class, null) != null) {
					messageHandler.owner.pendingMore = true;
				} else {
					messageHandler.owner.pendingMore = false;
				}

				// A later page (start 21 and on) is retried as an append; the first page (start 1) is not.
				if (messageHandler.owner.startIndex > 1) {
					messageHandler.owner.appending = true;
				}
				if (!messageHandler.owner.pendingMore) {
					messageHandler.owner.showLogionLoadingHintView(messageHandler.owner.loadingHint);
				}
				CpSpecifiedRankPresenter catalogPresenter = new CpSpecifiedRankPresenter(
						messageHandler.owner.activity, messageHandler.owner.handler);
				Bundle catalogBundle = new Bundle();
				catalogBundle.putString("cpId", messageHandler.owner.cpId);
				catalogBundle.putString("rankStandardId", messageHandler.owner.rankStandardId);
				catalogBundle.putString("rankType", messageHandler.owner.rankType);
				catalogBundle.putString("start", Integer.toString(messageHandler.owner.startIndex));
				catalogBundle.putString("count", "20");
				catalogPresenter.sendRequest(catalogBundle);
			}
		}
	}

}
