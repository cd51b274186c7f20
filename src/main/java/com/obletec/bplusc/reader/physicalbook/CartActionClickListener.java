/*
 * Handles taps on the cart's popup menu items by the integer held in each item's view tag, and
 * closes the popup before acting. The tag must parse as an int, so a missing or non-numeric tag
 * ends in an exception.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;

import com.obletec.bplusc.login.LoginHelper;

final class CartActionClickListener implements View.OnClickListener{
	final ShoppingCartDetail detail;
	CartActionClickListener(ShoppingCartDetail shoppingCartDetail){
		this.detail=shoppingCartDetail;
	}
	@Override
	public final void onClick(final View v) {
        int i = Integer.parseInt(v.getTag().toString());
        switch (i) {
            case 0:
                detail.popupMenuView.dismiss();
                detail.doManualSync();
                break;
            case 3:
                detail.popupMenuView.dismiss();
                LoginHelper.showLogin(detail.context, detail.afterLoginTask);
                break;
            // 32 and 33 clear the login state first, so the login screen opens fresh on the
            // current instance and runs refreshLoginTask.
            case 32:
            case 33:
                detail.popupMenuView.dismiss();
                ShoppingCartDetail current=ShoppingCartDetail.instance;
                LoginHelper.resetLoginState();
                LoginHelper.showLogin(current, detail.refreshLoginTask);
                break;
            case 7:
                detail.popupMenuView.dismiss();
                detail.showDeleteAllDialog();
                break;
            default:
                break;

        }
    }
}
