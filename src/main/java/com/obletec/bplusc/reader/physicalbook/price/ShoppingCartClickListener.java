/*
 * Opens the shopping cart tab of MainScreen when the view-cart button on a BookAbstractPage is
 * tapped, using the page's context to start the activity with channel and bottom tab extras.
 */
package com.obletec.bplusc.reader.physicalbook.price;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.reader.ui.mainscreen.MainScreen;

/**
 * 查看购物车按钮click事件监听 
 * 
 */
final class ShoppingCartClickListener implements View.OnClickListener {
	/** Field page */
	final BookAbstractPage page;

	/**
	 * 构造方法
	 * 
	 * @param p
	 *            BookAbstractPage
	 */
	ShoppingCartClickListener(final BookAbstractPage p) {
		page = p;
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 *            View
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(final View v) {
		Intent intentCart = new Intent(page.context, MainScreen.class);

		// Closes activities above an existing MainScreen in the task, so the cart opens on that
		// screen instead of stacking another screen on the current one.
		intentCart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentCart.putExtra("CHANNEL_TAG_KEY", "47");//47频道页指定页卡购物车
		// Selects the shopping cart tab in the bottom tab bar, alongside the channel extra above.
		intentCart.putExtra("BOTTOM_TAB_TAG_KEY", "TAB_TAG_SHOPPINGCART");

		page.context.startActivity(intentCart);
	}
}
