/*
 * Removes the settings activity's loading dialog when its cancel callback fires, by calling
 * SettingCustomer.clearLoadingDialog.
 */
package com.obletec.bplusc.settings;

import com.obletec.bplusc.view.CancelListener;

final class DialogCancelListener implements CancelListener {
    final SettingCustomer owner;

    DialogCancelListener(SettingCustomer owner) {
        this.owner = owner;
    }

    @Override
    public final void cancel() {
        SettingCustomer.clearLoadingDialog(owner);
    }
}
