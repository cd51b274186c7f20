/*
 * Opens the login screen from the cart, with createOrderLoginTask to run afterward. It does so
 * only when the cart's dialog is absent or not showing.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;

import com.obletec.bplusc.login.LoginHelper;

//点击登陆
final class CartLoginClickListener implements View.OnClickListener{
	final ShoppingCartDetail detail;
	CartLoginClickListener(ShoppingCartDetail shoppingCartDetail){
		this.detail=shoppingCartDetail;
	}
	@Override
	public final void onClick(final View v) {
                    if (detail.dialog == null || !detail.dialog.isShowing()) {
                    LoginHelper.showLogin(ShoppingCartDetail.instance, detail.createOrderLoginTask);
                        }
	}
}
