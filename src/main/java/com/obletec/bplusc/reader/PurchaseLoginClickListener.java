/*
 * Download button listener that starts LoginHelper.login with the controller's
 * purchaseLoginCallback, leaving the dialog and the purchase request to that callback.
 */
package com.obletec.bplusc.reader;

import android.view.View;

import com.obletec.bplusc.login.LoginHelper;

final class PurchaseLoginClickListener implements View.OnClickListener {
    final FascicleOrderController cntrl;

    PurchaseLoginClickListener(final FascicleOrderController cntrl) {
        this.cntrl = cntrl;
    }

    @Override
    public final void onClick(View view) {
        LoginHelper.login(this.cntrl.context, this.cntrl.purchaseLoginCallback);
    }
}
