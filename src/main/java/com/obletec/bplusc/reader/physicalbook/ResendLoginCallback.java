package com.obletec.bplusc.reader.physicalbook;

import android.os.Bundle;

import com.obletec.bplusc.login.LoginResendCallback;
import com.obletec.bplusc.presenter.CheckUserAuthPresenter;
import com.obletec.bplusc.presenter.DeleteCartItemPresenter;
import com.obletec.bplusc.presenter.ModifyCartInfoPresenter;
import com.obletec.bplusc.util.Logger;

/**
 * 如果网络不通的回应信息
 */
final class ResendLoginCallback implements LoginResendCallback
{
	final CartResultHandler handler;

	ResendLoginCallback(CartResultHandler paramCartResultHandler) {
		handler = paramCartResultHandler;
	}

	/**
	 * When true, this re-sends the request recorded in cart.requestCode (56, 57 or 43) with the
	 * current cart data, and replies go to cart.handler. When false, nothing happens.
	 */
	@Override
	public final void resendRequest(boolean paramBoolean) {
		if (paramBoolean) {
			// The price refreshes whatever request code is recorded.
			handler.cart.refreshPrice();
			if (handler.cart.requestCode == 56) {
				Logger.debug("j", "resendRequest..isConnected saveResentContentId=#" + handler.cart.contentId);
				Bundle localBundle = new Bundle();
				DeleteCartItemPresenter localDeleteCartItemPresenter = new DeleteCartItemPresenter(handler.cart.activity, handler.cart.handler);
				localBundle.putString("contentId", handler.cart.contentId);
				localBundle.putString("type", "1");
				localBundle.putString("cpId", handler.cart.cartGroup.cpId);
				localDeleteCartItemPresenter.sendRequest(localBundle);
			}
			if (handler.cart.requestCode == 57) {
				Bundle localBundle = new Bundle();
				ModifyCartInfoPresenter ModifyCartInfoPresenter = new ModifyCartInfoPresenter(handler.cart.activity, handler.cart.handler);
				localBundle.putString("contentId", handler.cart.contentId);
				localBundle.putString("count", handler.cart.count);
				localBundle.putString("type", "1");
				localBundle.putString("cpId", handler.cart.cartGroup.cpId);
				ModifyCartInfoPresenter.sendRequest(localBundle);
			}
			if (handler.cart.requestCode == 43) {
				Bundle localBundle = new Bundle();
				CheckUserAuthPresenter CheckUserAuthPresenter = new CheckUserAuthPresenter(handler.cart.activity, handler.cart.handler);
				localBundle.putString("cpId", handler.cart.cartGroup.cpId);
				CheckUserAuthPresenter.sendRequest(localBundle);
			}
		}
	}
}
