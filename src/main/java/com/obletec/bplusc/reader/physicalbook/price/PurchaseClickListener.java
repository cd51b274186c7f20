/*
 * Handles a buy-button click by reading the row position from the button's tag and storing that
 * MediaItem's code and name on the owner as cpId and productName. It then starts login with the
 * owner's loginCallback, which continues the purchase.
 */
package com.obletec.bplusc.reader.physicalbook.price;

import android.view.View;
import android.widget.Button;

import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.presenter.chapter.MediaItem;

final class PurchaseClickListener implements View.OnClickListener
{
    final PriceBlockView owner;

    PurchaseClickListener(PriceBlockView priceBlockView)
    {
        owner = priceBlockView;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v)
    {
        // The view must be a Button carrying the Integer position tag set by
        // PriceItemAdapter.getView; any other tag fails the cast.
        int id = (Integer)((Button)v).getTag();
        owner.cpId = ((MediaItem)owner.priceItems.get(id)).getCode();
        owner.productName = ((MediaItem)owner.priceItems.get(id)).getName();
        LoginHelper.login(owner.blockContext, owner.loginCallback);        
    }
}
