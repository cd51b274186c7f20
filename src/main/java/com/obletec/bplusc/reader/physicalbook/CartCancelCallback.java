/*
 * On cancel, closes the cart screen when it has no cart or an empty one. In every case it sets
 * operationPending, which makes CartMessageHandler ignore later replies.
 */
package com.obletec.bplusc.reader.physicalbook;

import com.obletec.bplusc.view.CancelListener;

//注册取消接口,点击取消时调用
final class CartCancelCallback implements CancelListener{
	final ShoppingCartDetail detail;
	CartCancelCallback(ShoppingCartDetail shoppingCartDetail){
		this.detail=shoppingCartDetail;
	}
	@Override
	public void cancel() {
        if (detail.cart==null||detail.cartEmpty) {
           
            ShoppingCart.returnedFromPause=true;
            ShoppingCartDetail.instance.finish();
        }
        detail.operationPending = true;
	}

}
