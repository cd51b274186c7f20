/*
 * Continues a purchase after login. With no network it shows a toast and stops; otherwise it opens
 * a loading dialog held on the block and sends a CheckUserAuthPresenter request for the chosen
 * cpId, with the reply delivered to the block's handler.
 */
package com.obletec.bplusc.reader.physicalbook.price;

import android.os.Bundle;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.presenter.CheckUserAuthPresenter;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

final class PurchaseLoginCallback extends LoginTask
{
    final PriceBlockView owner;

    PurchaseLoginCallback(PriceBlockView priceBlockView)
    {
        owner = priceBlockView;
    }

    /* (non-Javadoc)
     * @see com.obletec.bplusc.login.LoginTask#execute()
     */
    @Override
    public final void execute()
    {
        // The check happens before the dialog opens, so an offline attempt leaves no dialog for
        // hideProgress to dismiss.
        if (!NetworkMonitor.getInstance(owner.blockContext).isConnected())
        {
            Toast.makeText(owner.blockContext, owner.blockContext.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
            return;
        }
        
        // The dialog is kept on the block so hideProgress can dismiss it. The reply goes to the
        // block's handler.
        owner.progressDialog = LoadingDialog.createDialog(owner.blockContext, owner.blockContext.getString(R.string.paperbookprice_creatorder), false, false);

        Bundle requestParam = new Bundle();     
        CheckUserAuthPresenter checkUserAuth = new CheckUserAuthPresenter(owner.blockContext, owner.handler); 
        // PurchaseClickListener sets cpId before login starts, so the request is for the item
        // whose button was clicked.
        requestParam.putString("cpId", owner.cpId);
        checkUserAuth.sendRequest(requestParam);

    }
}
