/*
 * Cancel callback for the address screen: it cancels the screen's pending request, then finishes
 * the screen only when fromOrder is false.
 */
package com.obletec.bplusc.reader.physicalbook;

import com.obletec.bplusc.view.CancelListener;

final class AddressManagementCancelListener
    implements CancelListener
{

    final AddressManagement activity;

    AddressManagementCancelListener(AddressManagement addressManagement)
    {
        activity = addressManagement;
    }

    public final void cancel()
    {
        AddressManagement.cancelRequest(activity);
        if(!activity.fromOrder)
        {
            activity.finish();
        }
    }
}
