/*
 * Opens the recipient-info screen in add mode when the address-management screen's add button is
 * clicked, and passes that screen's cpId along.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;

final class AddAddressClickListener
    implements android.view.View.OnClickListener
{

    final AddressManagement activity;

    AddAddressClickListener(AddressManagement addressManagement)
    {
        activity = addressManagement;
    }

    public final void onClick(View view)
    {
        // When the network monitor reports no connection, nothing happens and the click is
        // silently ignored.
        if(NetworkMonitor.getInstance(activity).isConnected())
        {
            Intent intent = new Intent(activity, RecipientInfo.class);
            intent.putExtra("flag", "add");
            intent.putExtra("cpId", activity.cpId);
            activity.startActivity(intent);
        }
    }
}
