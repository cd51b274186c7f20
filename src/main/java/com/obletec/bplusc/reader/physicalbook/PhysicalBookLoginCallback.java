/*
 * Login-dialog callback for the physical book screen that replays the request which failed with a
 * login error, chosen by the what value of that failed message. Declining login closes the screen
 * only for a content load, and only when finishOnCancel is set.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.os.Bundle;

import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.login.LoginResendCallback;
import com.obletec.bplusc.presenter.AddToCartPresenter;
import com.obletec.bplusc.presenter.CheckUserAuthPresenter;
import com.melderio.client.dsxs.R;

final class PhysicalBookLoginCallback implements LoginResendCallback {
	final PhysicalBookHandler handler;
	/**
	 * Request kind from the failed message: 40 content load, 42 add to cart, 43 authorization
	 * check; any other value does nothing.
	 */
	private final int what;

	PhysicalBookLoginCallback(PhysicalBookHandler handler, int what) {
		this.handler = handler;
		this.what = what;
	}

	@Override
	public final void resendRequest(boolean resend) {
		if (resend) {
			switch (what) {
				case 40: {
					handler.activity.loadContent();
					return;
				}
				case 42: {
					LoginModel.getInstance(handler.activity.context);
					// The add-to-cart request is resent only if the user is now logged in;
					// otherwise the retry is dropped without a message.
					if (LoginModel.isLoggedIn()) {
						if (handler.activity.priceView != null) {
							handler.activity.priceView.showProgress(handler.activity.context.getString(R.string.paperbookprice_addtocarting));
						}
						Bundle bundle = new Bundle();
						// Replies to the resent request go to the screen's requestHandler.
						AddToCartPresenter addToCartPresenter = new AddToCartPresenter(handler.activity.context, handler.activity.requestHandler);
						bundle.putString("contentId", handler.activity.content.getTitle());
						addToCartPresenter.sendRequest(bundle);
						return;
					}
					return;
				}
				case 43: {
					Bundle bundle = new Bundle();
					CheckUserAuthPresenter checkUserAuthPresenter = new CheckUserAuthPresenter(handler.activity.context, handler.activity.requestHandler);
					bundle.putString("cpId", handler.activity.cpView.getCpId());
					checkUserAuthPresenter.sendRequest(bundle);
					return;
				}
				default:
					return;
			}
		} else {
			// Declining matters only for the content load; other kinds leave the screen as it is.
			if (what == 40) {
				PhysicalBookAbstract physicalBookAbstract = handler.activity;
				if (physicalBookAbstract.finishOnCancel) {
					physicalBookAbstract.finish();
					return;
				}
			}
		}
	}
}
