/*
 * Click listener that starts login with the cart's login callback, ignoring clicks while the
 * cart's progress dialog is showing.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;

import com.obletec.bplusc.login.LoginHelper;

/**
 * 登陆工具
 */
final class LoginClickListener implements View.OnClickListener
{
	final ShoppingCartView cart;

	LoginClickListener(ShoppingCartView cartView) {
		cart = cartView;
	}

	@Override
	public final void onClick(View v) {
		if ((cart.progressDialog == null) || (!cart.progressDialog.isShowing()))
			LoginHelper.login(cart.getContext(), cart.loginCallback);
	}
}
