/*
 * Runs after login for the download button: it shows the controller's dialog, then sends the
 * purchase request.
 */
package com.obletec.bplusc.reader;

import com.obletec.bplusc.login.LoginTask;

final class PurchaseLoginCallback extends LoginTask {
    final FascicleOrderController cntrl;

    PurchaseLoginCallback(final FascicleOrderController cntrl) {
        this.cntrl = cntrl;
    }

    @Override
    public final void execute() {
        this.cntrl.dialog.show();
        this.cntrl.purchase();
    }
}
