/*
 * Login task that, when executed, begins order creation for the detail screen's cart by sending a
 * user authorisation check for the cart's cpId; the response goes to the detail screen's handler.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.os.Bundle;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.presenter.CheckUserAuthPresenter;
import com.melderio.client.dsxs.R;

/**
 * 创建任务
 */
final class CreateOrderTask extends LoginTask
{
	final ShoppingCartDetail detail;

	CreateOrderTask(ShoppingCartDetail detail)
	{
		super();
		this.detail = detail;
	}

	@Override
	public final void execute()
	{
		ShoppingCart.visibleOnPause = false;
		ShoppingCartDetail.showLoading(this.detail,
				ShoppingCartDetail.instance.
						getString(R.string.paperbookprice_creatorder));
		// Marks the authorisation check as pending and clears the pending-operation flag before
		// the request is sent.
		ShoppingCartDetail.setCheckAuthPending(this.detail);
		this.detail.operationPending = false;
		Bundle bundle = new Bundle();
		CheckUserAuthPresenter checkUserAuthPresenter = new
				CheckUserAuthPresenter(this.detail.context, this.detail.handler);
		bundle.putString("cpId", this.detail.cart.cpId);
		checkUserAuthPresenter.sendRequest(bundle);
	}
}
