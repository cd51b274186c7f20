/*
 * Handler that passes each message to reader.onReceiveData, with arg1 converted to a string, the
 * what code and obj.
 */
package com.obletec.bplusc.reader.mag;

import android.os.Handler;
import android.os.Message;

/**
 * 杂志阅读器的消息处理类
 * 
 */
final class MagazineMessageHandler
		extends Handler {

	final MagazineReader reader;

	MagazineMessageHandler(MagazineReader reader) {
		this.reader = reader;
	}

	@Override
	public final void
			handleMessage(Message msg) {
		super.handleMessage(msg);

		this.reader.onReceiveData(
				String.valueOf(msg.arg1), msg.what, msg.obj);
	}

}
