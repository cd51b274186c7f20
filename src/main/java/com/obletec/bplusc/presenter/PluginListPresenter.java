/*
 * Handles the "getPluginList" reply. On code 0 it parses the cached file with PluginInfoParser and
 * sends the result as message 93.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.presenter.content.PluginInfoParser;

public final class PluginListPresenter extends AbsPresenter {

	public PluginListPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected final String getRequestName() {
		return "getPluginList";
	}

	@Override
	public final void onResult(final String code, final Bundle bundle) {
		// A null code returns early, so the handler gets no message at all.
		if (code == null) {
			return;
		}
		final Message msg = new Message();
		msg.arg1 = Integer.parseInt(code);
		msg.what = 93;
		String cachePath = getCachePath();
		// Any nonzero code still sends message 93, but with obj left null.
		if (msg.arg1 == 0) {
			msg.obj = PluginInfoParser.parsePluginInfoFile(cachePath);
		}

		handler.sendMessage(msg);
	}

}
