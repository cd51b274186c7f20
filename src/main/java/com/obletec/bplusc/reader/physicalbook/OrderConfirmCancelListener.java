/*
 * Handles the cancel button of the cart item's confirmation dialog: it only dismisses that dialog
 * and leaves the cart unchanged.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class OrderConfirmCancelListener implements View.OnClickListener
{

    final OrderConfirmClickListener parent;
    private final CustomAlertDialog dialog;


    OrderConfirmCancelListener(OrderConfirmClickListener orderConfirmClickListener, CustomAlertDialog alertDialog)
    {
        parent = orderConfirmClickListener;
        dialog = alertDialog;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
