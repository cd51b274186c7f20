/*
 * Handles a failed page load for ShoppingCart: it stops pull refreshing, marks the next handler
 * reply to be dropped, and shows the cancel view when the cart is empty and its empty page is not
 * on screen.
 */
package com.obletec.bplusc.reader.physicalbook;

import com.obletec.bplusc.reader.ui.mainscreen.LoadCallback;

final class ShoppingCartCallback implements LoadCallback {
    final ShoppingCart cart;

    ShoppingCartCallback(ShoppingCart shoppingCart) {
        cart = shoppingCart;
    }

    @Override
    public final void onLoadFailed() {
        cart.setRefreshing(false);
        cart.pendingEmptyCheck = true;

        if (cart.cartItems == null || cart.cartItems.size() == 0) {
            if (cart.emptyView == null || !(cart.emptyView.isShown())) {
            	cart.showCancelView();
            }
        }
    }
}
