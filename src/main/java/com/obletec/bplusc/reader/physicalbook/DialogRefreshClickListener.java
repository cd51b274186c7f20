/*
 * Click handler that first asks the shopping cart to handle cart action 55 and then dismisses the
 * CustomAlertDialog it was built with.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class DialogRefreshClickListener implements View.OnClickListener
{
    final ShoppingCart bookView;
    private final CustomAlertDialog dialog;
    DialogRefreshClickListener(ShoppingCart shoppingCart, CustomAlertDialog alertDialog)
    {
        super();
    	bookView = shoppingCart;
        dialog = alertDialog;
    }

    @Override
    public final void onClick(View view)
    {
        bookView.handleCartAction(55);
        dialog.dismiss();
    }
}
