/*
 * Handles the delayed message that TouchDelayListener posts after a touch ends, and sets the
 * view's active flag back to true so touches are accepted again.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import android.os.Handler;
import android.os.Message;

/**
 * 延时恢复触摸状态的handler
 * 
 * 
 */
final class DelayResetHandler extends Handler {
	/**
	 * 用户触摸时的监听
	 */
	final TouchDelayListener touchListener;

	DelayResetHandler(TouchDelayListener aThis) {
		touchListener = aThis;
	}

	@Override
	public final void handleMessage(Message msg) {
		touchListener.owner.active = true;
	}
}
