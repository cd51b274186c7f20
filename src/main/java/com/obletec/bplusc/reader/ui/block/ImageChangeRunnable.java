/*
 * Each run obtains a message from the owner AdvertBlockView's pageChangeListener handler and sends
 * it with the string "changeimageview" as its obj.
 */
package com.obletec.bplusc.reader.ui.block;

import android.os.Message;

public final class ImageChangeRunnable implements Runnable {
    private final AdvertBlockView owner;
    
	public ImageChangeRunnable(AdvertBlockView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Message msg = this.owner.pageChangeListener.obtainMessage();
		msg.obj = "changeimageview";
		msg.sendToTarget();
	}
}
