/*
 * Receiver for the sales detail screen that calls the static BoutiqueSalesDetail.refreshData when
 * the action exactly matches the sales refresh action; other actions are ignored.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SalesDetailRefreshReceiver extends BroadcastReceiver
{
	final BoutiqueSalesDetail detail;

    SalesDetailRefreshReceiver(BoutiqueSalesDetail detail)
    {
        super();
        this.detail = detail;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if ("boutiquesalesdetail.action.refresh".equals(intent.getAction()))
            BoutiqueSalesDetail.refreshData();
    }
}
