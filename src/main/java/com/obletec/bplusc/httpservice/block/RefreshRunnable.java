/*
 * Started on a new thread by onShow, it sends one "changeimageview" message so the refresh work
 * runs on RefreshHandler's thread.
 */
package com.obletec.bplusc.httpservice.block;

import android.os.Message;

public final class RefreshRunnable implements Runnable {
	final WelcomeBlock block;

	public RefreshRunnable(WelcomeBlock block) {
		super();
		this.block = block;
	}

	@Override
	public final void run() {
		Message m = block.refreshHandler.obtainMessage();
		m.obj = "changeimageview";
		m.sendToTarget();
	}
}
