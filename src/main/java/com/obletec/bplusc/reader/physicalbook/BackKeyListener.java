package com.obletec.bplusc.reader.physicalbook;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 返回键消除请求
 */
final class BackKeyListener implements DialogInterface.OnKeyListener
{
	final ShoppingCartView cart;

	BackKeyListener(ShoppingCartView cartView) {
		cart = cartView;
	}

	/**
	 * Key code 4 is KEYCODE_BACK. Returning false leaves the event unconsumed, so the dialog's own
	 * back handling still runs.
	 */
	@Override
	public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent) {
		if (paramKeyEvent.getKeyCode() == 4) {
			cart.dismissProgress();
			if ((cart.waitDialog != null) && (cart.waitDialog.isShowing()))
				cart.waitDialog.dismiss();
		}
		return false;
	}
}
