/*
 * Forwards every broadcast it receives to ReaderBottomBarScoring.onBroadcastReceived and ignores
 * the intent's action and extras.
 */
package com.obletec.bplusc.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScoringReceiver extends BroadcastReceiver
{
    final ReaderBottomBarScoring owner;

    ScoringReceiver(ReaderBottomBarScoring scoring)
    {
        this.owner = scoring;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        owner.onBroadcastReceived();
    }
}
