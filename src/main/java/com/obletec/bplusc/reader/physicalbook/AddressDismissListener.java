/*
 * Handles the cancel button of an address dialog: it only dismisses the dialog it was built with
 * and sends no request.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class AddressDismissListener
    implements android.view.View.OnClickListener
{

    final AddressManagement activity;
    private final CustomAlertDialog dialog;

    AddressDismissListener(AddressManagement addressManagement, CustomAlertDialog alertDialog)
    {
        activity = addressManagement;
        dialog = alertDialog;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
