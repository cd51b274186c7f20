/*
 * Closes the address-management screen on click by finishing its activity, and changes nothing
 * else.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;

final class AddressFinishClickListener
    implements android.view.View.OnClickListener
{

    final AddressManagement activity;

    AddressFinishClickListener(AddressManagement addressManagement)
    {
        activity = addressManagement;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
