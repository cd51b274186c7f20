package com.obletec.bplusc.reader.physicalbook;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 点击返回键消除请求
 */
final class BackKeyDismissListener implements DialogInterface.OnKeyListener
{
	final ShoppingCartView cart;

	BackKeyDismissListener(ShoppingCartView cartView) {
		cart = cartView;
	}

	/**
	 * Back (key code 4) drops progress and the wait dialog. Returning false lets default handling
	 * continue.
	 */
	@Override
	public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent) {
		if (paramKeyEvent.getKeyCode() == 4) {
			cart.dismissProgress();
			if (cart.waitDialog != null && cart.waitDialog.isShowing())
				cart.waitDialog.dismiss();
		}
		return false;
	}
}
