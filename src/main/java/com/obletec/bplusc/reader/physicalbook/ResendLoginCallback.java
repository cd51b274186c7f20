/*
 * Error-dialog callback that, when resend is true, refreshes prices and repeats the cart request
 * recorded in cart.requestCode: deletion (56), quantity change (57) or authorisation check (43).
 * Each repeat builds a new presenter that reports to the cart's handler and uses the content id,
 * count and cpId stored on the cart.
 */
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

	ResendLoginCallback(CartResultHandler resultHandler) {
		handler = resultHandler;
	}

	@Override
	public final void resendRequest(boolean resend) {
		// A false resend does nothing.
		if (resend) {
			handler.cart.refreshPrice();
			if (handler.cart.requestCode == 56) {
				Logger.debug("j", "resendRequest..isConnected saveResentContentId=#" + handler.cart.contentId);
				// Deletion and quantity change both send type "1" with the group's cpId; the
				// authorisation check sends only the cpId.
				Bundle params = new Bundle();
				DeleteCartItemPresenter presenter = new DeleteCartItemPresenter(handler.cart.activity, handler.cart.handler);
				params.putString("contentId", handler.cart.contentId);
				params.putString("type", "1");
				params.putString("cpId", handler.cart.cartGroup.cpId);
				presenter.sendRequest(params);
			}
			if (handler.cart.requestCode == 57) {
				Bundle params = new Bundle();
				ModifyCartInfoPresenter presenter = new ModifyCartInfoPresenter(handler.cart.activity, handler.cart.handler);
				params.putString("contentId", handler.cart.contentId);
				params.putString("count", handler.cart.count);
				params.putString("type", "1");
				params.putString("cpId", handler.cart.cartGroup.cpId);
				presenter.sendRequest(params);
			}
			if (handler.cart.requestCode == 43) {
				Bundle params = new Bundle();
				CheckUserAuthPresenter presenter = new CheckUserAuthPresenter(handler.cart.activity, handler.cart.handler);
				params.putString("cpId", handler.cart.cartGroup.cpId);
				presenter.sendRequest(params);
			}
		}
	}
}
