/*
 * Reloads the cart through the handler's ShoppingCart when the error dialog reports a resend; a
 * false answer does nothing.
 */
package com.obletec.bplusc.reader.physicalbook;

import com.obletec.bplusc.login.LoginResendCallback;

final class ShoppingCartResendListener implements LoginResendCallback {
    final ShoppingCartHandler handler;

    ShoppingCartResendListener(ShoppingCartHandler shoppingCartHandler) {
        handler = shoppingCartHandler;
    }

    @Override
    public final void resendRequest(boolean resend) {
        if (resend) {
            handler.cart.refresh();
        }
    }
}
