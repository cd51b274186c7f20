/*
 * Handler that turns each message into a reader.onReceiveResponse call, passing arg1 as a string,
 * the what code, the data Bundle and obj.
 */
package com.obletec.bplusc.reader.mag;

import android.os.Handler;
import android.os.Message;

/**
 * 期刊中提供的数据处理handler类
 * 
 */
final class MagazineDataHandler extends Handler {

	final MagazineReader reader;

	MagazineDataHandler(MagazineReader reader) {
		this.reader = reader;
	}

	@Override
	public final void
			handleMessage(Message msg) {
		super.handleMessage(msg);

		this.reader.onReceiveResponse(
				String.valueOf(msg.arg1), msg.what, msg.getData(), msg.obj);
	}

}
