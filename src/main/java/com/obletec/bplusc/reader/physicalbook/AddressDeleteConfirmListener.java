/*
 * Handles the confirm button of the delete-address dialog: it closes that dialog and the screen's
 * progress dialog, then sends a delete request for the captured address id. The request goes
 * through a new presenter that reports to the screen's message handler.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.os.Bundle;
import android.view.View;

import com.obletec.bplusc.presenter.DeleteUserAddressPresenter;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class AddressDeleteConfirmListener
    implements android.view.View.OnClickListener
{

    final AddressManagement activity;
    private final CustomAlertDialog dialog;
    private final String addressId;

    AddressDeleteConfirmListener(AddressManagement addressManagement, CustomAlertDialog alertDialog, String addressId)
    {
        activity = addressManagement;
        dialog = alertDialog;
        this.addressId = addressId;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
        activity.progressDialog.dismiss();
        Bundle bundle = new Bundle();
        // The result comes back through activity.messageHandler, not through this listener.
        DeleteUserAddressPresenter presenter = new DeleteUserAddressPresenter(activity, activity.messageHandler);
        bundle.putString("addressId", addressId);
        presenter.sendRequest(bundle);
    }
}
