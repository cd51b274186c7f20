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
	 * Returning false leaves the event unconsumed, so the dialog's own back handling still runs.
	 */
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			cart.dismissProgress();
			if ((cart.waitDialog != null) && (cart.waitDialog.isShowing()))
				cart.waitDialog.dismiss();
		}
		return false;
	}
}
