/*
 * Broadcast receiver that reapplies the publish screen's skin when it receives the skin-switch
 * action; intents with any other action are ignored.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SkinSwitchReceiver2 extends BroadcastReceiver
{

    final BookPublish activity;

    SkinSwitchReceiver2(BookPublish bookPublish)
    {
        activity = bookPublish;
    }

    public final void onReceive(Context context, Intent intent)
    {
        
        if("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs".equals(intent.getAction()))
        {
            activity.applySkin();
        }
    }
}
