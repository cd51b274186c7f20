/*
 * Broadcast receiver for the month detail screen: the refresh action requests the data again, and
 * the skin-switch broadcast applies the skin again. The two checks are independent, with refresh
 * matched exactly and the skin action ignoring case.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MonthDetailRefreshReceiver extends BroadcastReceiver
{
	final BoutiqueMonthDetail_New detail;

    MonthDetailRefreshReceiver(BoutiqueMonthDetail_New detail)
    {
        super();
        this.detail = detail;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if ("boutiquemaindetail_new.action.refresh".equals(action))
            detail.requestData();
        if ("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs".equalsIgnoreCase(action))
        	detail.applySkin();
    }
}
