/*
 * Recolours the About screen when the skin-switch broadcast arrives, by rerunning
 * HelpAbout.initViews; any other action is ignored.
 */
package com.obletec.bplusc.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SkinSwitchReceiver extends BroadcastReceiver
{
    final HelpAbout about;

    SkinSwitchReceiver(HelpAbout helpAbout)
    {
        super();
        about = helpAbout;
    }

    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs".equals(action))
            about.initViews();
    }
}
