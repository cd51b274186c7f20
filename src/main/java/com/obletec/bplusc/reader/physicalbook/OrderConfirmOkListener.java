/*
 * Handles the OK button of the cart item's confirmation dialog: it closes the dialog, then asks
 * the cart screen to run operation 1 on the content id of the item at the parent's stored index.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;

import com.obletec.bplusc.presenter.content.CartContent;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class OrderConfirmOkListener implements View.OnClickListener
{

    final OrderConfirmClickListener parent;
    private final CustomAlertDialog dialog;


    OrderConfirmOkListener(OrderConfirmClickListener orderConfirmClickListener, CustomAlertDialog alertDialog)
    {
        parent = orderConfirmClickListener;
        dialog = alertDialog;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
        parent.presenter.detail.handleOperation(1, ((CartContent)parent.items.get(parent.index)).contentId, null);
    }
}
