/*
 * Dispatches on what: 22 passes the ResponseDocument in obj to the weather parser, 1 shows the
 * network error dialog, 105 hides the loading hint. Other codes are ignored.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.presenter.xml.ResponseDocument;

/**
 * MainScreen类的消息处理类
 */
final class MainScreenHandler extends Handler {

	MainScreenHandler(MainScreen owner) {
		screen = owner;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		if (msg.what == 22) {

			ResponseDocument doc = (ResponseDocument) msg.obj;
			screen.parseGetCityWeatherResponseDocument(doc);
		} else if (msg.what == 1) {
			screen.showMainNetErrorDialog();
		} else if (msg.what == 105) {
			screen.hideLoadingHint();
		}
	}

	final MainScreen screen;
}
