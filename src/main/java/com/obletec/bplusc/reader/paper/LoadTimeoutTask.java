/*
 * Runs on the page-load Timer's own thread once a load outlives the timeout. It posts a message to
 * the client's handler so the timeout is handled on that handler's thread, then shuts the timer
 * down.
 */
package com.obletec.bplusc.reader.paper;

import android.os.Message;

import java.util.TimerTask;

/**
 * Timer task when load timeout
 */
final class LoadTimeoutTask extends TimerTask {
	
	/**
	 * Client
	 */
	final PaperWebViewClient client;
	/**
	 * Construction
	 */
	LoadTimeoutTask(final PaperWebViewClient client) {
		super();
		
		this.client = client;
	}

	@Override
	public final void run() {
		// Send message
		final Message msg = new Message();
		msg.what = 1;
		client.timeoutHandler.sendMessage(msg);
		
        // Release timer
		client.timeoutTimer.cancel();
		client.timeoutTimer.purge();
	}
}
