/*
 * Cancel callback for the logistics screen: it stops the request, clears the shared static context
 * field, then finishes the activity.
 */
package com.obletec.bplusc.reader.physicalbook;

import com.obletec.bplusc.view.CancelListener;

final class LogisticsCancelListener
    implements CancelListener
{

    final LogisticsInfo activity;

    LogisticsCancelListener(LogisticsInfo logisticsInfo)
    {
        activity = logisticsInfo;
    }

    public final void cancel()
    {
        LogisticsInfo.stopRequest(activity);
        LogisticsInfo.context = null;
        activity.finish();
    }
}
