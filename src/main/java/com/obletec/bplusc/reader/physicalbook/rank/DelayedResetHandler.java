/*
 * Receives the message that PressTouchListener posts one second after a touch ends, and sets
 * touchReady back to true so presses are accepted again.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import android.os.Handler;
import android.os.Message;

final class DelayedResetHandler extends Handler {

	final PressTouchListener touchListener;

	DelayedResetHandler(final PressTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
    public final void handleMessage(final Message msg) {
        touchListener.rankMore.touchReady = true;
	}
}
