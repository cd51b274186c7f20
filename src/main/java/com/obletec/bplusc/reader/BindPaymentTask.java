/*
 * Login task for the bind-payment screen. When it runs, it checks connectivity through the network
 * monitor. Offline, it shows a long toast with the network error text; online, it has the owner
 * send the SMS verify code request. On cancel it closes the owner, but only while a screen
 * instance is still registered.
 */
package com.obletec.bplusc.reader;

import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginTask;
import com.melderio.client.dsxs.R;

final class BindPaymentTask extends LoginTask {
    final BindPaymentNumber owner;

    BindPaymentTask(BindPaymentNumber owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        NetworkMonitor networkMonitor = NetworkMonitor.getInstance(this.owner.context);
        if (!networkMonitor.isConnected()) {
            Toast.makeText(this.owner.context, this.owner.getString(R.string.network_error_hint), Toast.LENGTH_LONG)
                    .show();
        } else {
            this.owner.sendRequest("getSMSVerifyCode");
        }
    }

    @Override
    public final void onCancel() {
        if (BindPaymentNumber.getInstance() != null) {
            this.owner.finish();
        }
    }
}
