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
	 * Back drops progress and the wait dialog. Returning false lets default handling
	 * continue.
	 */
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			cart.dismissProgress();
			if (cart.waitDialog != null && cart.waitDialog.isShowing())
				cart.waitDialog.dismiss();
		}
		return false;
	}
}
