/*
 * Click handler for one cart item that asks for confirmation in a dialog shown on
 * ShoppingCartDetail.instance. The dialog's OK button, through OrderConfirmOkListener, runs
 * operation 1 for the item at index; its cancel button only closes the dialog.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;
import android.widget.ListView;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

final class OrderConfirmClickListener implements View.OnClickListener
{

    final CartItemAdapter2 presenter;
    int index;
    ArrayList items;
    ListView listView;
    View view;
    

    public OrderConfirmClickListener(CartItemAdapter2 cartItemAdapter, ArrayList contents, int itemIndex, ListView cartListView)
    {        
        presenter = cartItemAdapter;
        index = itemIndex;
        items = contents;
        listView = cartListView;
    }

    public final void onClick(View v)
    {
        // The dialog is skipped only while the view field holds a view that is shown; while the
        // field is null, every click opens a new dialog.
        if(view == null || !view.isShown())
        {
            CustomAlertDialog dialog = new CustomAlertDialog(ShoppingCartDetail.instance, 2);
            dialog.setMessage(ShoppingCartDetail.instance.getString(R.string.shoppingcart_button_message)).setPositiveButton(R.string.shoppingcart_button_ok, new OrderConfirmOkListener(this, dialog)).setNegativeButton(R.string.button_cancel, new OrderConfirmCancelListener(this, dialog));
            dialog.show();
        }
    }
}
