/*
 * LoginTask whose execute starts the user-authorisation check for the owner's cart group. It
 * clears ShoppingCart.visibleOnPause, shows the owner's progress dialog, sets requestCode to 43
 * and copies index into selectedIndex. Only then does it send cpId through a
 * CheckUserAuthPresenter built with the owner's handler, so that state is in place before the
 * request leaves.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.os.Bundle;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.presenter.CheckUserAuthPresenter;
import com.melderio.client.dsxs.R;

final class ShoppingCartLoginCallback extends LoginTask 
{
	final ShoppingCartView owner;

	ShoppingCartLoginCallback(ShoppingCartView shoppingCartView) 
	{
	    super();
		owner = shoppingCartView;
	}
	
	@Override
	public final void execute()
	{
            ShoppingCart.visibleOnPause = false;
            ShoppingCartView.showProgressDialog(owner, owner.activity.getString(R.string.paperbookprice_creatorder));
            ShoppingCartView.setCheckAuthRequest(owner);
            owner.selectedIndex = owner.index;
            Bundle bundle = new Bundle();
            CheckUserAuthPresenter checkUserAuthPresenter = new CheckUserAuthPresenter(owner.activity, owner.handler);
            bundle.putString("cpId", owner.cartGroup.cpId);
            checkUserAuthPresenter.sendRequest(bundle);
	}
}
