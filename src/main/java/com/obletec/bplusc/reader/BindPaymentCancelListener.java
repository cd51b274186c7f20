/*
 * Hands a cancel event from the view layer to the owning bind-payment screen by calling its
 * cancelRequest method.
 */
package com.obletec.bplusc.reader;

import com.obletec.bplusc.view.CancelListener;

final class BindPaymentCancelListener implements CancelListener {
    final BindPaymentNumber owner;

    BindPaymentCancelListener(BindPaymentNumber owner) {
        this.owner = owner;
    }

    @Override
    public final void cancel() {
        this.owner.cancelRequest();
    }
}
