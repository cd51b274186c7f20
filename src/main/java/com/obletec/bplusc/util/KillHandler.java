/*
 * Handler that writes one info line through Logger for every message it receives, whatever the
 * message holds.
 */
package com.obletec.bplusc.util;

import android.os.Handler;
import android.os.Message;

/**
 * Logs that ObleTec was killed
 */
final class KillHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.info("zzh", "ObleTec killed");
    }
}
