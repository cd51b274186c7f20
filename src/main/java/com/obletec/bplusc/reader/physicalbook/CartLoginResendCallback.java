/*
 * After the user logs in again from the error dialog, replays the cart request that was
 * interrupted, chosen by detail.pendingOperation. 56 deletes pendingContentId, 57 sets its count
 * to pendingCount, 43 re-checks user authorization, and any other value re-syncs the cart. Replies
 * go to detail.handler under the same request codes. A failed login (result false) does nothing.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.os.Bundle;

import com.obletec.bplusc.presenter.CheckUserAuthPresenter;
import com.obletec.bplusc.presenter.DeleteCartItemPresenter;
import com.obletec.bplusc.presenter.ModifyCartInfoPresenter;

final class CartLoginResendCallback implements com.obletec.bplusc.login.LoginResendCallback{
	final CartMessageHandler cartHandler;
	CartLoginResendCallback(CartMessageHandler cartMessageHandler){
		this.cartHandler=cartMessageHandler;
	}
	@Override
        public void resendRequest(final boolean result) {
            // 重新登录成功后，重发挂起的请求，没有挂起的请求则重新查询购物车
            if ( result ) {
                cartHandler.detail.refreshView(); 
                // operationPending is cleared before each request is sent, because
                // CartMessageHandler drops every message while it is set and would otherwise
                // ignore the reply.
                if(cartHandler.detail.pendingOperation == 56){
                    cartHandler.detail.operationPending = false;
                    final Bundle bundle = new Bundle();
                    DeleteCartItemPresenter deleteCartItemPresenter = new DeleteCartItemPresenter(cartHandler.detail.context, cartHandler.detail.handler); 
                    bundle.putString("contentId",cartHandler.detail.pendingContentId);
                    // type "2" and the cart's cpId go with both item requests; the modify request
                    // also sends the count as text.
                    bundle.putString("type", "2");
                    bundle.putString("cpId",cartHandler.detail.cart.cpId);
                    deleteCartItemPresenter.sendRequest(bundle);
                }else if(cartHandler.detail.pendingOperation == 57){
                    cartHandler.detail.operationPending = false;
                    final Bundle bundle = new Bundle();
                    ModifyCartInfoPresenter modifyCartInfoPresenter = new ModifyCartInfoPresenter(cartHandler.detail.context, cartHandler.detail.handler);
                    bundle.putString("contentId",cartHandler.detail.pendingContentId);
                    bundle.putString("count",cartHandler.detail.pendingCount);
                    bundle.putString("type", "2");
                    bundle.putString("cpId",cartHandler.detail.cart.cpId);
                    modifyCartInfoPresenter.sendRequest(bundle);
                }else if(cartHandler.detail.pendingOperation == 43){
                    cartHandler.detail.operationPending = false;
                    final Bundle bundle = new Bundle();
                    CheckUserAuthPresenter checkUserAuthPresenter = new CheckUserAuthPresenter(cartHandler.detail.context, cartHandler.detail.handler);
                    bundle.putString("cpId",cartHandler.detail.cart.cpId );
                    checkUserAuthPresenter.sendRequest(bundle);
                }else {
                    // There is no pending item operation to replay, so the whole cart is fetched
                    // again.
                    cartHandler.detail.doManualSync();
                }

            }
        }
}
