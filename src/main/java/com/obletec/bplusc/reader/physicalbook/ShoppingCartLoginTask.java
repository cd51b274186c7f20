/*
 * Reloads ShoppingCart when the login flow calls execute.
 */
package com.obletec.bplusc.reader.physicalbook;

import com.obletec.bplusc.login.LoginTask;

final class ShoppingCartLoginTask extends LoginTask  {
    final ShoppingCart cart;

    ShoppingCartLoginTask(ShoppingCart shoppingCart) {
        cart = shoppingCart;
    }

    @Override
    public final void execute() {
        cart.refresh();
    }
}
