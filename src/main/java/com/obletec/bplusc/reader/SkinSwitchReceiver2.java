/*
 * Broadcast receiver that makes the chapter list reapply its skin resources when the skin-switch
 * action arrives. The action is compared ignoring case, and any other action is ignored.
 */
package com.obletec.bplusc.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SkinSwitchReceiver2 extends BroadcastReceiver {
    final BookChapterList chapterList;

    SkinSwitchReceiver2(BookChapterList list) {
        this.chapterList = list;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase(
                "SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs")) {
            this.chapterList.updateUIResource();
        }
    }
}
