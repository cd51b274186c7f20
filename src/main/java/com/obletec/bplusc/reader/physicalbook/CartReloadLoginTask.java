/*
 * Login task that fetches the cart again by calling detail.doManualSync.
 */
package com.obletec.bplusc.reader.physicalbook;

import com.obletec.bplusc.login.LoginTask;

final class CartReloadLoginTask extends LoginTask{
	final ShoppingCartDetail detail;
	CartReloadLoginTask(ShoppingCartDetail shoppingCartDetail){
		this.detail=shoppingCartDetail;
	}
	@Override
        public final void execute() {
            detail.doManualSync();
        }
}
