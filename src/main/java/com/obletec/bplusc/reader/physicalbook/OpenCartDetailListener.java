/*
 * Click listener that opens ShoppingCartDetail for the cart group's cpId and the cart's index.
 * Without a network connection it shows a hint toast and refreshes prices instead.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.melderio.client.dsxs.R;

/**
 * 展开购物车详情
 */
final class OpenCartDetailListener implements View.OnClickListener
{
	final ShoppingCartView cart;

	OpenCartDetailListener(ShoppingCartView cartView) {
		cart = cartView;
	}

	@Override
	public final void onClick(View v) {
		NetworkMonitor networkMonitor = NetworkMonitor.getInstance(cart.activity);
		if (!networkMonitor.isConnected()) {
			Toast.makeText(cart.activity, cart.activity.getString(R.string.network_error_hint), Toast.LENGTH_SHORT).show();
			cart.refreshPrice();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("cpId", cart.cartGroup.cpId);
		intent.putExtra("position", cart.index);
		intent.setClass(cart.activity, ShoppingCartDetail.class);
		// This flag is cleared before the detail activity starts; CreateOrderTask clears the same
		// flag.
		ShoppingCart.visibleOnPause = false;
		cart.activity.startActivity(intent);
	}
}
