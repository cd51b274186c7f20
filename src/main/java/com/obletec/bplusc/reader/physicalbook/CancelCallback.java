/*
 * Cancel listener that responds to a cancel by asking the owning cart view to refresh its price
 * display.
 */
package com.obletec.bplusc.reader.physicalbook;

import com.obletec.bplusc.view.CancelListener;

/**
 * 刷新购物车
 */
final class CancelCallback implements CancelListener
{
	final ShoppingCartView cart;

	CancelCallback(ShoppingCartView cartView) {
		cart = cartView;
	}

	@Override
	public final void cancel() {
		cart.refreshPrice();
	}
}
